package de.garnetec.Devices.DigitalTachograph.Common.Block.Common;

public class CommonBlockData 
{
	
	protected static final int ID_SID      = 0;
	protected static final int ID_TREP     = 1;
	
	protected byte signature[] = new byte[128];
	protected boolean dataParsed = false;
	protected byte blockData[] = new byte[ 0 ];
	
	public boolean hasParsedData()
	{
		return dataParsed;
	}
	
	public byte[] getData(){
		return blockData;
	}
	
	protected String removeEndingWhitspaces( String text ){
		
		int i = text.length();
		
		while( i > 0 ){
			if( Character.isWhitespace( text.charAt( i - 1 ) ) || ( text.charAt( i - 1 ) == '\0' ) )
				i--;
			else
				break;
		}
		
		return text.substring(0,i);
	}

	public byte[] getSignature() {
		return signature;
	}	
	
}
