<?xml version='1.0' encoding='ISO-8859-1' ?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- KIPAS 2.0 help set (GlobalHelpSet finds it on the class path) -->
<helpset version="2.0">
  <title>KIPAS 2.0</title>
  <maps>
    <homeID>kipas</homeID>
    <mapref location="de/garnetec/KIPAS20/Help/Map.jhm"/>
  </maps>
</helpset>
