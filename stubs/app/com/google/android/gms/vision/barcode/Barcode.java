// Stand-in for Google Play services' Barcode, which no reachable registry serves: only the value
// that the scan screen reads.
package com.google.android.gms.vision.barcode;

public class Barcode {

    public String displayValue;
}
