/*
 * Plain holder for one shop photo's ids, name and several file names, with public fields and no
 * behaviour.
 */
package com.fenvelin.old.beans;

public class ShopPhoto {

   public String name;
   public String spid;
   public String pid;
   public String fileName;
   public String fileNameCut1;
   public String fileNameCut2;
   public String fileNameCut4;
   public String fileNameCut5;
   public String fileNameCut6;
   public String fileNameCut7;
   public String fileNameCut8;
}
