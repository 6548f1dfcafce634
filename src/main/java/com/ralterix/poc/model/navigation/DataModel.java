/*
 * Holds one navigation entry: an icon value, a display name, a message counter string, and a
 * checked flag with its own icon. Only the flag can change after construction.
 */
package com.ralterix.poc.model.navigation;

public class DataModel {
    public int icon;
    public String name,messageCounterValue;
   public int check_icon;
    boolean check=false;

    public DataModel(int icon, String name, String counterValue, boolean check, int check_icon) {
        this.icon = icon;
        this.name = name;
        this.check = check;
        this.check_icon = check_icon;
        this.messageCounterValue=counterValue;

    }
    public void setCheck(boolean check){
        this.check = check;
    }
    public boolean isCheck(){
        return check;
    }
}
