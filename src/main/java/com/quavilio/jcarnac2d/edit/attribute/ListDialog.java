/*
 * A modal list dialog for choosing a line width or a line style. It shows the given values with a
 * renderer that matches the editor's type. On each selection it passes the chosen Integer to that
 * editor and then asks the editor to refresh its combo box, so the model values must be Integers.
 */
package com.quavilio.jcarnac2d.edit.attribute;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListDialog extends JDialog implements ListSelectionListener
{
	private static final long serialVersionUID = 7702914202072460306L;
JList _list;
  /**
   * Only cgLineWidthEditor and cgLineStyleEditor instances get a custom renderer and updates; any
   * other object leaves Swing's default renderer, and selections then have no effect.
   */
  Object _attrEditor;

  public ListDialog(String title,Object attrEditor, Object[] model)
  {
    _attrEditor = attrEditor;
    _list = new JList();

    _list.setToolTipText(title);
    _list.setModel(new DefaultComboBoxModel(model));

    setTitle(title);
    setModal(true);
    setSize(120,160);
    // buildContent registers this dialog as the selection listener, so from this point every
    // selection change reaches the editor.
    buildContent();
  }

  public void setSelected(Object obj)
  {
    // Selecting in code fires valueChanged, so the editor is updated just as if the user had
    // picked the value; true also scrolls the value into view.
    _list.setSelectedValue(obj,true);
  }

  private void buildContent()
  {
    JPanel jp = new JPanel();
    getContentPane().add(jp);

    jp.setLayout(new BorderLayout());
    JScrollPane sp = new JScrollPane(_list);
    jp.add("Center",sp);

    if(_attrEditor instanceof cgLineWidthEditor)
    {
      ListCellRenderer renderer = new LineWidthRenderer();
      ((LineWidthRenderer)renderer).setPreferredSize(new Dimension(90,20));
      _list.setCellRenderer(renderer);
    }
    else if(_attrEditor instanceof cgLineStyleEditor)
    {
      ListCellRenderer renderer = new LineStyleRenderer();
      ((LineStyleRenderer)renderer).setPreferredSize(new Dimension(90,20));

      _list.setCellRenderer(renderer);
    }

    _list.addListSelectionListener(this);
  }

  public void valueChanged(ListSelectionEvent e)
  {
    JList s = (JList)e.getSource();
    // The cast assumes the model holds Integers.
    Integer selected = (Integer)s.getSelectedValue();

    // the selection can become empty, e.g. when the user deselects the item
    if (selected == null)
    {
      return;
    }

    // The editor's value is updated before its combo box is refreshed.
    if(_attrEditor instanceof cgLineWidthEditor)
    {
      ((cgLineWidthEditor)_attrEditor).updateLineWidth(selected.intValue());
      ((cgLineWidthEditor)_attrEditor).updateComboBox();
    }
    else if(_attrEditor instanceof cgLineStyleEditor)
    {
      ((cgLineStyleEditor)_attrEditor).updateLineStyle(selected);
      ((cgLineStyleEditor)_attrEditor).updateComboBox();
    }
  }
}
