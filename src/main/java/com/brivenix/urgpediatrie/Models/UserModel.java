/*
 * Holds an email, a pwd, two flags stored as ints and an appAccess int. The boolean constructor
 * and the setters turn each flag into 1 or 0, while the int constructor stores the given values as
 * they are. After construction the email can no longer change, but pwd, both flags and appAccess
 * can.
 */
package com.brivenix.urgpediatrie.Models;

public class UserModel {

    private String email;
    private String pwd;
    /**
     * Set to 1 or 0 when it comes from a boolean, but the int constructor stores whatever value it
     * receives, and stayConnected behaves the same way.
     */
    private int saveEmail;
    private int stayConnected;
    private int appAccess;

    public UserModel(String email, String pwd, int saveEmail, int stayConnected, int appAccess) {
        this.email = email;
        this.pwd = pwd;
        this.saveEmail = saveEmail;
        this.stayConnected = stayConnected;
        this.appAccess = appAccess;
    }

    /**
     * Maps each boolean to 1 or 0, so (mail, pwd, true, false, 2) stores saveEmail 1,
     * stayConnected 0 and appAccess 2.
     */
    public UserModel(String email, String pwd, boolean saveEmail, boolean stayConnected, int appAccess) {
        this.email = email;
        this.pwd = pwd;
        if (saveEmail) this.saveEmail = 1;
            else this.saveEmail = 0;
        if (stayConnected) this.stayConnected = 1;
            else this.stayConnected = 0;
        this.appAccess = appAccess;
    }


    public String getEmail() {
        return email;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) { this.pwd = pwd; }

    public int getSaveEmail() {
        return saveEmail;
    }

    public void setSaveEmail(boolean saveEmail) {
        if (saveEmail) this.saveEmail = 1;
            else this.saveEmail = 0;
    }

    public int getStayConnected() {
        return stayConnected;
    }

    public void setStayConnected(boolean stayConnected) {
        if (stayConnected) this.stayConnected = 1;
            else this.stayConnected = 0;
    }

    public int getAppAccess() {
        return appAccess;
    }

    public void setAppAccess(int appAccess) {
        this.appAccess = appAccess;
    }
}
