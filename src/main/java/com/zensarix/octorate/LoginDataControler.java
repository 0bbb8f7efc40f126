package com.zensarix.octorate;

public class LoginDataControler {
	private static LoginDataControler staticDataController = null;

	public static LoginDataControler getInstance() {
		if (staticDataController == null)
			staticDataController = new LoginDataControler();
		return staticDataController;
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
