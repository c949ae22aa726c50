package com.galsario.galsario.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable service entry whose only constructor sets s_type and status, leaving the other
 * fields null and both flags false.
 */
public  class ServiceItem implements Serializable {

   public String s_date;
   public String s_type;
   public String u_id;
   public String g_name;
   public String status;
   public List<String> s_price;
   public String s_id;
   public String g_id;
   public String g_area;
   public String s_number;

   public ServiceItem(String s_type,String status){
      this.s_type = s_type;
      this.status = status;
   }

   public boolean isCheck;
   public boolean isYyZbCheck;

   /**
    * Returns s_type, so printing an item shows only its type.
    */
   @Override
   public String toString() {
      return s_type;
   }
}
