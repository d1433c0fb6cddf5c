/*
 * Input verifier for JFormattedTextField that accepts empty text, clearing the value, or text that
 * parses as a default-locale short date in 1900 or later.
 */
package de.Ixsavio.Tools.TextObserver;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
	Checkt eingegebenes Datum ab auf das kurze Datumsformat der Standard-Locale
	@see javax.swing.JFormattedTextField
*/
public class DateInputVerifier extends InputVerifier {
	
	public boolean verify(JComponent comp) {
		// Any other component type throws ClassCastException.
		JFormattedTextField ftf = (JFormattedTextField)comp;
		DateFormat sdf = null;
		Calendar gc = GregorianCalendar.getInstance();
		sdf = DateFormat.getDateInstance(DateFormat.SHORT,Locale.getDefault());
		if (((JFormattedTextField)comp).getText().equals("")) {
			ftf.setValue(null);
			return true;
		}
		try {
			// DateFormat parsing is lenient by default, so out-of-range fields roll over instead
			// of failing.
			gc.setTime(sdf.parse(ftf.getText()));
			//Do not accept dates before 1900
			if (gc.get(Calendar.YEAR) < 1900) {
				return false;
			}
			return true;
		} catch (ParseException ex) {
			return false;
		}
	}
}
