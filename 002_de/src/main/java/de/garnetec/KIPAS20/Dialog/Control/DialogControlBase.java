package de.garnetec.KIPAS20.Dialog.Control;

import de.Ixsavio.Tools.GuiParser.Control.DialogBaseImplementation;
import de.garnetec.KIPAS20.GlobalData.GlobalGuiParameters;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

/**
 * Gemeinsame Teile der ViewControls der KIPAS-Dialoge: Zugriff auf die im
 * Dialog-XML benannten Elemente und die Meldungen. Die Dialoge haben keine Tabs.
 */
public abstract class DialogControlBase extends DialogBaseImplementation
{
  public void enableTabs(int tabNr, boolean enableTab) {}

  public void enableAllTabs(boolean enableallTabs) {}

  /** Liefert das Element mit dem Namen aus dem Dialog-XML oder null. */
  protected Object getElement(String name)
  {
    try
    {
      return objectList.getObjectByName(name);
    }
    catch (Exception ex)
    {
      return null;
    }
  }

  /** Text eines Eingabefelds, einer Combobox (Auswahl) oder eines Labels. */
  protected String getText(String name)
  {
    Object element = getElement(name);
    if (element instanceof JPasswordField)
    {
      return new String(((JPasswordField) element).getPassword());
    }
    if (element instanceof JTextComponent)
    {
      return ((JTextComponent) element).getText().trim();
    }
    if (element instanceof JComboBox)
    {
      Object item = ((JComboBox) element).getSelectedItem();
      return item == null ? "" : item.toString();
    }
    if (element instanceof JLabel)
    {
      return ((JLabel) element).getText();
    }
    return "";
  }

  protected void setText(String name, String text)
  {
    Object element = getElement(name);
    if (text == null)
    {
      text = "";
    }
    if (element instanceof JTextComponent)
    {
      ((JTextComponent) element).setText(text);
    }
    else if (element instanceof JComboBox)
    {
      ((JComboBox) element).setSelectedItem(text);
    }
    else if (element instanceof JLabel)
    {
      ((JLabel) element).setText(text);
    }
  }

  protected boolean isSelected(String name)
  {
    return ((AbstractButton) getElement(name)).isSelected();
  }

  protected void setSelected(String name, boolean selected)
  {
    ((AbstractButton) getElement(name)).setSelected(selected);
  }

  /** Ersetzt die Eintraege einer Combobox. */
  protected JComboBox setItems(String name, Object[] items)
  {
    JComboBox comboBox = (JComboBox) getElement(name);
    comboBox.removeAllItems();
    for (int i = 0; i < items.length; i++)
    {
      comboBox.addItem(items[i]);
    }
    return comboBox;
  }

  /** Zeigt die Meldung zum Text-Schluessel (z.B. der Message einer KipasException). */
  protected void showError(String text, Exception ex)
  {
    globalGuiParameters.errorMessageBox(myDialog, text, ex);
  }

  protected void showHint(String text, String[] msgfields)
  {
    globalGuiParameters.informationalMessageBox(myDialog, text, msgfields,
        GlobalGuiParameters.ID_HINT, null);
  }
}
