package com.quavilio.jcarnac2d.model.shapes;

/*
  type: 101 => No arrowhead
  type: 102 => double arrowhead
  type: 103 => arrowhead at ending point
  type: 104 => arrowhead at starting point

  arrowStyle: 201 => filled arrowhead
  arrowStyle: 202 => stick arrowhead
  arrowStyle: 203 => hollow arrowhead
*/
class cgArrow$1 {}
