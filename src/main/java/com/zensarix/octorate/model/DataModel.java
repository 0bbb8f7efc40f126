/*
 * Holds one record of 27 string values, set in one step by its constructor and read or changed one
 * value at a time through plain accessors. Nothing is parsed, checked or defaulted: each value is
 * stored exactly as passed, null included. Fields are package-private, so other classes in this
 * package can read and write them directly and bypass the accessors.
 */
package com.zensarix.octorate.model;

public class DataModel
{
    /**
     * Every field is a String, whatever its name suggests; turning a value into a number or a date
     * is left to whoever reads it.
     */
    String id;
    String name;
    String dd1;
    String arrival_date;
    String sex;
    String dob;
    String mail;
    String numnight;


    String doc_type_value;
    String bcountry_xml;
    String documentcountry;
    String docemms_type;
    String bcity_xml;
    String doc_type;


    String rCity_xml;


    String people;
    String docid;
    String rcountry_xmlValue;
    String region_xmlValue;
    String country_xmlValue;
    String nation_xmlValue;
    String docemms_type_value;
    String firstname1;
    String pax;
    String M_city_r;
    String document_expiration;
    String O_country_r;

    /**
     * Like every setter here, this overwrites the stored value unconditionally; null and empty
     * strings are kept as given.
     */
    public String getFirstname1() {
        return firstname1;
    }

    public void setFirstname1(String firstname1) {
        this.firstname1 = firstname1;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    /**
     * The only constructor, so a DataModel cannot be built without supplying all 27 values.
     * Arguments are taken by position in field declaration order; because every parameter is a
     * String, two swapped arguments still compile and silently land in the wrong fields.
     */
    public DataModel(String id, String name, String dd1, String arrival_date, String sex, String dob, String mail, String numnight, String doc_type_value, String bcountry_xml, String documentcountry, String docemms_type, String bcity_xml, String doc_type, String rCity_xml, String people, String docid, String rcountry_xmlValue, String region_xmlValue, String country_xmlValue, String nation_xmlValue, String docemms_type_value, String firstname1, String pax, String m_city_r, String document_expiration, String o_country_r) {
        this.id = id;
        this.name = name;
        this.dd1 = dd1;
        this.arrival_date = arrival_date;
        this.sex = sex;
        this.dob = dob;
        this.mail = mail;
        this.numnight = numnight;
        this.doc_type_value = doc_type_value;
        this.bcountry_xml = bcountry_xml;
        this.documentcountry = documentcountry;
        this.docemms_type = docemms_type;
        this.bcity_xml = bcity_xml;
        this.doc_type = doc_type;
        this.rCity_xml = rCity_xml;
        this.people = people;
        this.docid = docid;
        this.rcountry_xmlValue = rcountry_xmlValue;
        this.region_xmlValue = region_xmlValue;
        this.country_xmlValue = country_xmlValue;
        this.nation_xmlValue = nation_xmlValue;
        this.docemms_type_value = docemms_type_value;
        this.firstname1 = firstname1;
        this.pax = pax;
        // No this. is needed: the parameter m_city_r differs from the field M_city_r only by
        // letter case, and Java names are case-sensitive, so the field is not shadowed. The same
        // holds for O_country_r two lines below.
        M_city_r = m_city_r;
        this.document_expiration = document_expiration;
        O_country_r = o_country_r;
    }

    public String getPax() {
        return pax;
    }

    public void setPax(String pax) {
        this.pax = pax;
    }

    /**
     * Getters return exactly what the constructor or the last setter stored, which may be null.
     */
    public String getRcountry_xmlValue() {
        return rcountry_xmlValue;
    }

    public void setRcountry_xmlValue(String rcountry_xmlValue) {
        this.rcountry_xmlValue = rcountry_xmlValue;
    }

    public String getRegion_xmlValue() {
        return region_xmlValue;
    }

    public void setRegion_xmlValue(String region_xmlValue) {
        this.region_xmlValue = region_xmlValue;
    }

    public String getCountry_xmlValue() {
        return country_xmlValue;
    }

    public void setCountry_xmlValue(String country_xmlValue) {
        this.country_xmlValue = country_xmlValue;
    }

    public String getNation_xmlValue() {
        return nation_xmlValue;
    }

    public void setNation_xmlValue(String nation_xmlValue) {
        this.nation_xmlValue = nation_xmlValue;
    }

    public String getDocemms_type_value() {
        return docemms_type_value;
    }

    public void setDocemms_type_value(String docemms_type_value) {
        this.docemms_type_value = docemms_type_value;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDd1() {
        return dd1;
    }

    public void setDd1(String dd1) {
        this.dd1 = dd1;
    }

    public String getArrival_date() {
        return arrival_date;
    }

    public void setArrival_date(String arrival_date) {
        this.arrival_date = arrival_date;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getNumnight() {
        return numnight;
    }

    public void setNumnight(String numnight) {
        this.numnight = numnight;
    }

    public String getDoc_type_value() {
        return doc_type_value;
    }

    public void setDoc_type_value(String doc_type_value) {
        this.doc_type_value = doc_type_value;
    }

    public String getBcountry_xml() {
        return bcountry_xml;
    }

    public void setBcountry_xml(String bcountry_xml) {
        this.bcountry_xml = bcountry_xml;
    }

    public String getDocumentcountry() {
        return documentcountry;
    }

    public void setDocumentcountry(String documentcountry) {
        this.documentcountry = documentcountry;
    }

    public String getDocemms_type() {
        return docemms_type;
    }

    public void setDocemms_type(String docemms_type) {
        this.docemms_type = docemms_type;
    }

    public String getBcity_xml() {
        return bcity_xml;
    }

    public void setBcity_xml(String bcity_xml) {
        this.bcity_xml = bcity_xml;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }


    /**
     * These accessor names keep the field's lower-case leading r, so callers must spell them
     * getrCity_xml and setrCity_xml.
     */
    public String getrCity_xml() {
        return rCity_xml;
    }

    public void setrCity_xml(String rCity_xml) {
        this.rCity_xml = rCity_xml;
    }

    public String getM_city_r() {
        return M_city_r;
    }

    /**
     * Assigned without this. for the same case-difference reason as in the constructor.
     */
    public void setM_city_r(String m_city_r) {
        M_city_r = m_city_r;
    }

    public String getDocument_expiration() {
        return document_expiration;
    }

    public void setDocument_expiration(String document_expiration) {
        this.document_expiration = document_expiration;
    }

    public String getO_country_r() {
        return O_country_r;
    }

    /**
     * Same case-difference assignment as setM_city_r: the field O_country_r is not shadowed by the
     * parameter o_country_r.
     */
    public void setO_country_r(String o_country_r) {
        O_country_r = o_country_r;
    }
}
