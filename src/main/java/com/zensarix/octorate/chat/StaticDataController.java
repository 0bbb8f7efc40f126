/*
 * Holds process-wide values in one lazily created instance: drawer position, selected document id
 * and type, an unread chat count and a device id. Code sets them through getInstance and reads
 * them elsewhere. Strings start empty and the count starts at zero. Everything is lost when the
 * process ends.
 */
package com.zensarix.octorate.chat;

public class StaticDataController {
    private static StaticDataController staticDataController;
    private String drawerpos="";
    private String DocumentID="";
    private String DocumentType="";
    private int unreadChatCount=0;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static StaticDataController getInstance()
    {
        if (staticDataController==null)
            staticDataController=new StaticDataController();
        return staticDataController;
    }


    private String deviceUDIID="";
    public String getDrawerpos()
    {
        return drawerpos;
    }

    public String getDocumentID(){
        return DocumentID;
    }

    public String getDocumentType(){
        return DocumentType;
    }


    public int getunreadChatCount() {
        return unreadChatCount;
    }

    public void setDocumentID(String documentID) {
        DocumentID = documentID;
    }

    public void setDocumentType(String documentType) {
        DocumentType = documentType;
    }

    public void setDrawerpos(String drawerpos) {
        this.drawerpos = drawerpos;
    }

    public void setunreadChatCount(int unreadChatCount) {
        this.unreadChatCount = unreadChatCount;
    }

    public String getDeviceUDIID() {
        return deviceUDIID;
    }

    public void setDeviceUDIID(String deviceUDIID) {
        this.deviceUDIID = deviceUDIID;
    }


}
