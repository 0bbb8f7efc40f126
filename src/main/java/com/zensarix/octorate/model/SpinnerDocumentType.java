package com.zensarix.octorate.model;

/**
 * One document type of the guest form's spinner; getDisplay is the text shown.
 */
public class SpinnerDocumentType {
    private String display;

    public String getDisplay() {
        return display;
    }
}
