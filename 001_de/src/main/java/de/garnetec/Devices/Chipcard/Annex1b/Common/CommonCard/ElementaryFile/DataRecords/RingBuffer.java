/*
 * Reads bytes from a circular region inside a larger array: a read that reaches offset start - 4 +
 * activityStructureLength goes on at start. Both getData variants leave the next read offset in
 * index, and getLastReadIndex returns it wrapped back into the region. Example: start 4 and length
 * 10 give an end of 10, so getData(8, 4) reads offsets 8, 9, 4, 5 and leaves index at 6.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords;

class RingBuffer
{
    private byte[] data = new byte[0];
    private int    start = 0;
    private int    activityStructureLength = 0;
    /**
     * Stays at -1 until the first read.
     */
    private int    index = -1;

    public RingBuffer(byte[] data, int start, int activityStructureLength)
    {
        this.data = data;
        this.start = start;
        this.activityStructureLength = activityStructureLength;
    }

    public byte[] getData (int startPos, int len)
    {
        byte[] retVal = new byte[len];
        index = startPos;
        
        for (int i=0; i<len; i++)
        {
            // Am Ende des Ringbereichs wieder bei start beginnen
            if (index >= (start - 4 + activityStructureLength))
            {
                index = start;
            }
            retVal[i] = data[index++];
        }
        
        return retVal;
    }
    
    public byte getData (int startPos)
    {
        byte retVal = 0;
        
        if (startPos >= (start - 4 + activityStructureLength))
        {
        	retVal = data[start];
            index = start;
        }
        else
        {
        	retVal = data[startPos];
        	index = startPos;
        }
        index++;
        
        return retVal;
    }
    
    public int getLastReadIndex()
    {
        if (index >= (start - 4 + activityStructureLength))
        {
            index = start;
        }
        return index;
    }
}
