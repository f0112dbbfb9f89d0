/*
 * A modal list of print services, each shown by its name, with OK and Cancel buttons. The
 * constructor builds the dialog once. choose fills the list, preselects a service and then blocks
 * in setVisible until a button hides the dialog. getSelectedService then reads the list's
 * selection. The confirmed flag is set only by OK, so Cancel or closing the window leaves it
 * false.
 */
package com.selnorio.print;

import com.selnorio.utils.AtComponentUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A modal dialog to pick one of the print services.
 */
public class PrinterChooser extends JDialog
{
  private JList serviceList = new JList();
  /**
   * Reset at the start of each choose call, so an OK from an earlier call cannot count for the
   * next one.
   */
  private boolean confirmed;

  public PrinterChooser(String title)
  {
    setTitle(title);
    setModal(true);
    serviceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    serviceList.setCellRenderer(new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean isSelected, boolean cellHasFocus)
      {
        // The list only ever holds PrintService objects, so the renderer passes each service's
        // name as the text to draw; any other kind of value would fail this cast.
        return super.getListCellRendererComponent(list, ((PrintService) value).getName(), index,
                                                  isSelected, cellHasFocus);
      }
    });
    JButton ok = new JButton(PrintResources.resources.getText("OK"));
    ok.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        confirmed = true;
        setVisible(false);
      }
    });
    JButton cancel = new JButton(PrintResources.resources.getText("CANCEL"));
    cancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setVisible(false);
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);
    getContentPane().add(new JScrollPane(serviceList), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  /**
   * Lists the services, the default one selected, and waits for the user; true when a service is
   * picked and confirmed.
   */
  public boolean choose(PrintService[] services)
  {
    // Must come before the dialog is shown, because only the OK listener sets it back to true.
    confirmed = false;
    serviceList.setListData(services);
    // When the default service is null or not among the given services, nothing is selected and
    // the next line falls back to the first entry. With an empty array there is no first entry,
    // and the null check on the return gives false.
    serviceList.setSelectedValue(PrintServiceLookup.lookupDefaultPrintService(), true);
    if (serviceList.isSelectionEmpty()) serviceList.setSelectedIndex(0);
    // pack sizes the dialog before centering, because centerOnScreen places it by its current
    // size.
    pack();
    AtComponentUtil.centerOnScreen(this);
    // The dialog is modal, so this call returns only after OK or Cancel hides it.
    setVisible(true);
    return confirmed && getSelectedService() != null;
  }

  public PrintService getSelectedService()
  {
    return (PrintService) serviceList.getSelectedValue();
  }
}
