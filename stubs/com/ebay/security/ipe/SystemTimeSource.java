// Stand-in for the eBay IPE time source (not served by any registry): the system clock; the stand-in envelope carries no time, so it is only passed along.
package com.ebay.security.ipe;

public class SystemTimeSource {
}
