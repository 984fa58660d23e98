/* Plain stand-in for an ad service class handed to AdManager.init; empty, no ad is shown. */
package com.bolan.baichuan;

public class Bai {
}
