/*
 * Identifies a vehicle by two strings, vin and vrn, plus a numeric key that defaults to -1 when
 * none is given. compareTo treats two vehicles as equal when both strings match, with null
 * matching null, and ignores the key.
 */
package de.garnetec.DownloadKey.Vehicle;


public class VehicleBase implements Comparable
{
    protected int pKey = -1;
    
    /**
     * The constructors store null as given, while setVin and setVrn replace null with "".
     */
    protected String vin;
    
    protected String vrn;

    public VehicleBase()
    {
    	super();
    }
    
    public VehicleBase(final String vinnum, final String vrnnum)
    {
    	super();

    	vin = vinnum;
    	vrn = vrnnum;
    	pKey = -1;
    }

    public VehicleBase(final String vinnum, final String vrnnum, final int pkey)
    {
    	super();

    	vin = vinnum;
    	vrn = vrnnum;
    	pKey = pkey;
    }
    
public void setPkey(final int pkey)
{
	pKey = pkey;	
}	

public int getPkey()
{
	return pKey;	
}	
    	
public String getVin()
{
    return vin;
}

public String getVrn()
{
    return vrn;
}

public void setVin(final String vhcVin)
{
	if(vhcVin == null)
	{
		vin = "";
	}
	else
	{
		vin = vhcVin;
	}
}

public void setVrn(final String vhcVrn)
{
	if(vhcVrn ==null)
	{
		vrn = "";
	}
	else
	{
		vrn = vhcVrn;
	}
}

/**
 * Returns only 0 or -1, with -1 for an object that is not a VehicleBase or for any mismatch, so it
 * acts as an equality test rather than an ordering. Vin "A" with vrn null against vin "A" with vrn
 * null gives 0.
 */
public int compareTo(final Object obj)
{
	int retVal = -1;
	boolean vinTest;
	boolean vrnTest;

	if(obj instanceof VehicleBase)
	{	
        final VehicleBase comparingObj = (VehicleBase)obj;
        
        vinTest = (((comparingObj.getVin() == null) && (vin == null))
                || ((comparingObj.getVin() != null) && (vin != null)
                		&& (comparingObj.getVin().equals(vin))));

        vrnTest = (((comparingObj.getVrn() == null) && (vrn == null))
                || ((comparingObj.getVrn() != null) && (vrn != null)
                		&& (comparingObj.getVrn().equals(vrn))));
        
		if(vinTest && vrnTest) retVal = 0;
	}

	return retVal;
	}
}
