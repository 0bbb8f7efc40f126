/*
 * Holds one shared set of login values (name, password and client id) as strings that start empty,
 * reached through getInstance.
 */
package com.zensarix.octorate;

public class LoginDataControler {
	private static LoginDataControler instance = null;

	/**
	 * The instance is created on the first call, and later calls return the same object, so a
	 * value set in one place is read everywhere.
	 */
	public static LoginDataControler getInstance() {
		if (instance == null)
			instance = new LoginDataControler();
		return instance;
	}

	private String Name = "";
	private String Pass = "";
	private String ClientID = "";

	public String getname() {
		return Name;
	}

	public void setname(String name) {
		this.Name = name;
	}

	public String getPAss() {
		return Pass;
	}

	public void setPass(String pass) {
		this.Pass = pass;
	}

	public String getClientID() {
		return ClientID;
	}

	public void setClientID(String clientID) {
		this.ClientID = clientID;
	}
}
