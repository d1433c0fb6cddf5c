package com.dravivel.xFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser of function/callback signatures ("int name(char*, int count)")
 * and structure layouts ("CSTRING name, int* data, char[36] atr").
 * Each successful call of parseSignature()/parseStructField() leaves the
 * parsed item in baseType, pDepth (number of '*'), name and dim (array
 * dimension of a field, 0 if none); on a syntax error it returns false
 * and sets error, errorInfo and errorPos.
 */
class xParser
{
  private static List  pool = new ArrayList();

  String      baseType;
  int         pDepth;
  String      name;
  int         dim;
  int         pack;

  boolean     error;
  String      errorInfo;
  int         errorPos;

  private String  s;
  private int     pos;
  private int     state;   // 0: start, 1: first argument, 3: next argument, 2: done

  static xParser getParser()
  {
    synchronized(pool)
    {
      return pool.isEmpty() ? new xParser() : (xParser)pool.remove(pool.size() - 1);
    }
  }

  static void freeParser(xParser parser)
  {
    synchronized(pool) { pool.add(parser); }
  }

  void init(String sign)
  {
    init(sign, 8); // no packing in function signatures
  }

  void init(String sign, int pack)
  {
    s = sign; this.pack = pack;
    pos = 0; state = 0;
    error = false; errorInfo = null; errorPos = 0;
    baseType = null; name = null; pDepth = 0; dim = 0;
  }

  /**
   * First call: return type and function name, up to '('. Next calls:
   * one argument type (with an optional name) each, false after ')'.
   */
  boolean parseSignature()
  {
    if (state == 2 || error)
      return false;
    if (state == 0)
    {
      if (!type())
        return false;
      if ((name = ident()) == null)
        return fail("function name expected");
      skip();
      if (!eat('('))
        return fail("'(' expected");
      state = 1;
      return true;
    }
    skip();
    if (eat(')'))
    {
      state = 2;
      skip();
      return pos < s.length() && fail("end of signature expected");
    }
    if (state == 3 && !eat(','))
      return fail("',' or ')' expected");
    if (!type())
      return false;
    name = ident();
    state = 3;
    return true;
  }

  /** One field "type[*...][[n]] name[[n]]" per call, separated by ',' or ';'. */
  boolean parseStructField()
  {
    if (state == 2 || error)
      return false;
    skip();
    if (pos == s.length())
    {
      state = 2;
      return false;
    }
    if (!type() || !dims())
      return false;
    if ((name = ident()) == null)
      return fail("field name expected");
    if (!dims())
      return false;
    skip();
    if (pos == s.length())
      state = 2;
    else if (!eat(',') && !eat(';'))
      return fail("',' expected");
    return true;
  }

  private boolean type()
  {
    if ((baseType = ident()) == null)
      return fail("type expected");
    pDepth = 0; dim = 0;
    skip();
    while (eat('*'))
    {
      pDepth++; skip();
    }
    return true;
  }

  private boolean dims()
  {
    skip();
    if (!eat('['))
      return true;
    skip();
    int start = pos;
    while (pos < s.length() && Character.isDigit(s.charAt(pos)))
      pos++;
    if (start == pos || (dim = Integer.parseInt(s.substring(start, pos))) == 0)
      return fail("array dimension expected");
    skip();
    return eat(']') || fail("']' expected");
  }

  private String ident()
  {
    skip();
    int start = pos;
    if (pos < s.length() && Character.isJavaIdentifierStart(s.charAt(pos)))
      while (pos < s.length() && (Character.isJavaIdentifierPart(s.charAt(pos)) || s.charAt(pos) == '.'))
        pos++;
    return start == pos ? null : s.substring(start, pos);
  }

  private void skip()
  {
    while (pos < s.length() && Character.isWhitespace(s.charAt(pos)))
      pos++;
  }

  private boolean eat(char c)
  {
    if (pos < s.length() && s.charAt(pos) == c)
    {
      pos++;
      return true;
    }
    return false;
  }

  private boolean fail(String info)
  {
    error = true; errorInfo = info; errorPos = pos;
    return false;
  }
}
