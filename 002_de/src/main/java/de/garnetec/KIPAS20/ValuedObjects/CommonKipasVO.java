/*
 * Base class for KIPAS value objects whose fields map to named string values. A subclass fills the
 * index-aligned arrays strTags and intTags in setTags, which the constructor calls. setAttributes
 * reads each named value from SAX attributes and passes it to setValue under the matching int
 * code. getAttributes and toString go the other way through getValue. The protected compare and
 * isFilled helpers give subclasses null-aware equality and presence checks.
 */
package de.garnetec.KIPAS20.ValuedObjects;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.Interfaces.ValueGetterIF;
import de.Ixsavio.Tools.XML.AttributesImplUtf;

import java.io.Serializable;
import java.sql.Timestamp;

import org.xml.sax.Attributes;

/**
 * Oberklasse für Werteobjekte des KIPAS-Systems.
 */
public abstract class CommonKipasVO implements Serializable, ValueGetterIF {
   /**
    * Attribute names; strTags[i] belongs with the code at intTags[i], so both arrays need the same
    * length and order.
    */
   public String[] strTags = {};
   /**
    * Loads this base class by its fully-qualified name, so toString prints the base class name
    * even for subclass instances.
    */
   private static final String className = CommonKipasVO.classForName("de.garnetec.KIPAS20.ValuedObjects.CommonKipasVO").getName();
   public int[] intTags = {};

   public CommonKipasVO() {
      // The override runs before the subclass's own field initializers, so it must not depend on
      // subclass instance fields.
      setTags();
   }

   /* Die nachfolgenden "compare"- bzw. "isFilled"-Methoden stehen den
    * Unterklassen zur Verfuegung, um Werte zu vergleichen bzw. zu pruefen,
    * ob sie gesetzt sind.
    */
   public abstract Integer getPKey();

   /**
    * Two nulls are equal, one null is unequal, and otherwise compareTo decides; the other boxed
    * overloads follow the same pattern.
    */
   protected final boolean compare(Integer val1, Integer val2) {
      boolean retVal = false;

      if (val1 != null) {
         if (val2 == null) {
            retVal = false;
         } else {
            retVal = (val1.compareTo(val2) == 0);
         }
      } else {
         if (val2 == null) {
            retVal = true;
         }
      }

      return retVal;
   }

   protected final boolean compare(Long val1, Long val2) {
      boolean retVal = false;

      if (val1 != null) {
         if (val2 == null) {
            retVal = false;
         } else {
            retVal = (val1.compareTo(val2) == 0);
         }
      } else {
         if (val2 == null) {
            retVal = true;
         }
      }

      return retVal;
   }

   /**
    * Float.compareTo treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike the ==
    * operator.
    */
   protected final boolean compare(Float val1, Float val2) {
      boolean retVal = false;

      if (val1 != null) {
         if (val2 == null) {
            retVal = false;
         } else {
            retVal = (val1.compareTo(val2) == 0);
         }
      } else {
         if (val2 == null) {
            retVal = true;
         }
      }

      return retVal;
   }

   protected final boolean compare(Byte val1, Byte val2) {
      boolean retVal = false;

      if (val1 != null) {
         if (val2 == null) {
            retVal = false;
         } else {
            retVal = (val1.compareTo(val2) == 0);
         }
      } else {
         if (val2 == null) {
            retVal = true;
         }
      }

      return retVal;
   }

   /**
    * Case-sensitive: "abc" and "ABC" compare as unequal.
    */
   protected final boolean compare(String val1, String val2) {
      boolean retVal = false;

      if (val1 != null) {
         if (val2 == null) {
            retVal = false;
         } else {
            retVal = (val1.compareTo(val2) == 0);
         }
      } else {
         if (val2 == null) {
            retVal = true;
         }
      }

      return retVal;
   }

   /**
    * Vergleicht die übergebenen Timestamps sekundengenau miteinander.
    * Die Millisekunden-Anteile werden dabei nicht beruecksichtigt.
    *
    * @param val1 - Timestamp
    * @param val2 - Timestamp
    * @return true = beide Werte sind gleich, false = Werte ungleich
    */
   protected final boolean compare(Timestamp val1, Timestamp val2) {
      boolean retVal = false;

      if (val1 != null) {
         if (val2 == null) {
            retVal = false;
         } else {
              long lVal1 = val1.getTime();
              long lVal2 = val2.getTime();

            // Integer division drops the milliseconds, for example 12345 and 12999 both become 12
            // and are equal, while 12999 and 13000 become 12 and 13 and differ despite being 1 ms
            // apart.
            lVal1 = (lVal1 / 1000);
            lVal2 = (lVal2 / 1000);
            retVal = (lVal1 == lVal2);
         }
      } else {
         if (val2 == null) {
            retVal = true;
         }
      }

      return retVal;
   }

   protected final boolean compare(Boolean val1, Boolean val2) {
      boolean retVal = false;

      if (val1 != null) {
         if (val2 == null) {
            retVal = false;
         } else {
            retVal = (val1.booleanValue() == val2.booleanValue());
         }
      } else {
         if (val2 == null) {
            retVal = true;
         }
      }

      return retVal;
   }

   /**
    * Unlike the boxed overloads, two null arrays give false here.
    */
   protected final boolean compare(byte[] val1, byte[] val2) {
      boolean retVal = false;

      if (val1 != null && val2 != null) {
         if (val1.length == val2.length) {
            int i = 0;

            while (i < val1.length) {
               if (val1[i] != val2[i]) {
                  break;
               }
               i++;
            }
            // i reaches the length only if no byte differed, so two empty arrays compare as equal.
            retVal = (i == val1.length);
         }
      }
      return retVal;
   }

   /**
    * With checkLowerZero, negative values count as unset and zero counts as set.
    */
   protected final boolean isFilled(Integer val, boolean checkLowerZero) {
      boolean retVal = (val != null);

      if (checkLowerZero && retVal) {
         retVal = (retVal && (val.intValue() >= 0));
      }

      return retVal;
   }

   protected final boolean isFilled(Long val, boolean checkLowerZero) {
      boolean retVal = (val != null);

      if (checkLowerZero && retVal) {
         // The sign survives the float conversion, so negative longs still count as unset.
         retVal = (retVal && (val.floatValue() >= 0));
      }

      return retVal;
   }

   protected final boolean isFilled(String val) {
      boolean retVal = (val != null);

      if (retVal) {
         // A string of only whitespace, such as "  ", trims to length 0 and counts as unset.
         retVal = (retVal && (val.trim().length() > 0));
      }

      return retVal;
   }

   protected final boolean isFilled(Timestamp val) {
      boolean retVal = (val != null);

      return retVal;
   }

   protected final boolean isFilled(Boolean val) {
      boolean retVal = (val != null);

      return retVal;
   }

   protected final boolean isFilled(byte[] val) {
      boolean retVal = ((val != null) && (val.length > 0));

      return retVal;
   }


   /**
    * Wandelt bei übergebenen Float Wert mit der Genauigkeit von 5 Stellen nach dem Komma den
    * Wert in 0 um
    *
    * @param src Float der geprüft werden soll
    * @return Float Werte mit der geforderten Genauigkeit oder null, wenn src null ist
    */
   public Float setFloat(Float src) {
      Float retVal;

      if (src != null) {
         // The bounds are inclusive and compared as doubles, so 0.000005f and -0.0f become 0.0f
         // while -0.00002f is kept.
         if (src.floatValue() >= -0.00001 && src.floatValue() <= 0.00001) {
            retVal = new Float(0.0f);
         } else {
            retVal = new Float(src.floatValue());
         }
      } else {
         retVal = null;
      }

      return retVal;
   }

   /**
    * Setzt die Werte der Klasse aus den übergebenen Attributen.
    * Fuer jeden Eintrag in <code>strTags</code> wird der gleichnamige
    * Attributwert ueber <code>setValue</code> gesetzt.
    *
    * @param attributes - <code>Attributes</code>
    */
   public void setAttributes(Attributes attributes) {

      String strTag = "";
      String value = "";

      for (int i = 0; i < this.strTags.length; i++) {

         strTag = this.strTags[i];
         // A missing attribute gives null and leaves that field unchanged.
         value = attributes.getValue(this.strTags[i]);

         if (value != null) {
            try {
               // Any exception from setValue is swallowed, so one bad value does not stop the
               // remaining tags.
               this.setValue(this.intTags[i], value);
            } catch (Exception ex) {
               // Werte, die nicht gesetzt werden koennen, werden ignoriert
            }
         }

      }
   }

   /**
    * Gibt die Werte der Klasse in einem <code>Attributes</code>
    * zurück.
    *
    * @return <code>Attributes</code>
    */
   public Attributes getAttributes() throws KipasException {

      String strTag = "";

      AttributesImplUtf atts = new AttributesImplUtf();

      for (int i = 0; i < strTags.length; i++) {
         strTag = strTags[i];

         // The tag serves as URI, local name and qualified name, with type "STRING"; an exception
         // from getValue aborts the whole result.
         atts.addAttribute(strTag,
                           strTag,
                           strTag,
                           "STRING",
                           getValue(intTags[i])
         );
      }

      return atts;
   }

   /*
    * Gibt den Klassennamen und alle Werte als Name=Wert-Paare zurück.
    */
   public String toString() {
      StringBuffer strBuf = new StringBuffer();
      String strTag = "";
      String value = "";

      strBuf.append(className);
      strBuf.append(": ");

      // Produces "Name: tag=value;tag=value;", and a null value prints as "null".
      for (int i = 0; i < strTags.length; i++) {
         // A tag whose getValue throws UnsuportedParameterException is left out, and the loop
         // continues.
         try {
            strTag = strTags[i];
            value = this.getValue(intTags[i]);
            strBuf.append(strTag);
            strBuf.append("=");
            strBuf.append(value);
            strBuf.append(";");
         } catch (UnsuportedParameterException ex) {
            //nix machen
         }
      }

      return strBuf.toString();
   }

   /**
    * Initialisiert <code>strTags</code> und <code>intTags</code>;
    * wird im Konstruktor aufgerufen und ist hier leer.
    */
   protected void setTags() {
   }

   /**
    * Leere Standardimplementierung.
    */
   public void setAttributes(CommonKipasVO commonKipasVO, Attributes attributes) {
   }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError and rethrows it unchecked, so the
     * static initializer needs no checked-exception handling.
     */
    static Class classForName(String name){
        try {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable escape without a throws clause; the
     * RuntimeException return type only lets callers write "throw rethrow(...)", since the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T{
        throw (T)thrown;
    }
}
