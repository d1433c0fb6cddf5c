/*
 * Holds one vehicles-used row: a 1-based number string, first and last use dates, a
 * nation-and-registration text and, for printing, odometer and block counter strings. Comparison
 * orders rows by first use in milliseconds, ascending.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.Overview;

import java.util.Date;

class VehicleData implements Comparable
	{
		public String vehNo = "";
		public Date vehicleFirstUse = new Date(0);
		public Date vehicleLastUse = new Date(Long.MAX_VALUE);
		public String vrn = "";
		/**
		 * Milliseconds of vehicleFirstUse, copied at construction; compareTo reads only this
		 * value, so changing the Date object afterwards does not change the order.
		 */
		public long lVehicleFirstUse = 0;
		public String odometerBegin = "";
		public String odometerEnd = "";
		public String blockCounter = "";


		public VehicleData(String vehNo, Date vehicleFirstUse, Date vehicleLastUse, String vrn)
		{
			this.vehNo = vehNo;
			this.vehicleFirstUse = vehicleFirstUse;
			this.vehicleLastUse = vehicleLastUse;
			this.vrn = vrn;
			lVehicleFirstUse = vehicleFirstUse.getTime();
		}

		public VehicleData(String vehNo, Date vehicleFirstUse, Date vehicleLastUse, String vrn, String odometerBegin,
						   String odometerEnd, String blockCounter)
		{
			this.vehNo = vehNo;
			this.vehicleFirstUse = vehicleFirstUse;
			this.vehicleLastUse = vehicleLastUse;
			this.vrn = vrn;
			lVehicleFirstUse = vehicleFirstUse.getTime();
			this.odometerBegin = odometerBegin;
			this.odometerEnd = odometerEnd;
			this.blockCounter = blockCounter;
		}

		public int compareTo(Object o)
		{
			// Casts without a check, so only another VehicleData may be passed; equal first-use
			// times give 0, and 5000 compared against 3000 gives 1.
			VehicleData vehicleData = (VehicleData)o;
			int retVal = 0;
			if (vehicleData.lVehicleFirstUse == lVehicleFirstUse)
				retVal = 0;
			else
				if (lVehicleFirstUse > vehicleData.lVehicleFirstUse)
					retVal = 1;
				else
					retVal = -1;
			return retVal;
		}
	};
