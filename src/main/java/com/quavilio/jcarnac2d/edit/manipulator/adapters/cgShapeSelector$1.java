package com.quavilio.jcarnac2d.edit.manipulator.adapters;

/* package */class cgShapeSelector$1 {
}
