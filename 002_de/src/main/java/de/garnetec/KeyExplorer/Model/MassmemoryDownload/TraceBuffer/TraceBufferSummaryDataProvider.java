/*
 * Declares a public class in the trace buffer package with no fields or methods.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.TraceBuffer;

public class TraceBufferSummaryDataProvider  {

}
