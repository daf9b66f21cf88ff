/*
 * Carries one contact's fields as strings, matched to JSON keys by field name. DataBaseHelper uses
 * the getters and setters to copy them to and from columns. The class is Serializable so a whole
 * record can be put into an Intent. The static comparator orders records by id read as a number.
 */
package com.talbelix.agristaff.ModelClasses;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One contact record. Gson fills it from the API under these field names.
 */
public class RecordModel implements Serializable {

    /**
     * Stored as a string, although the comparator reads it as a number.
     */
    private String id;
    private String name;
    private String phone_1;
    private String phone_2;
    private String phone_3;
    private String phone_4;
    private String address;
    private String email;
    private String fax;
    private String category;
    private String contact_type;
    /**
     * Shown on the second line of each list row.
     */
    private String position;
    /**
     * Has only a getter; Gson sets it when it reads the API reply, and it stays null for records
     * built any other way.
     */
    private String result;

    // Orders records by their numeric id.
    public static Comparator<RecordModel> RecordIdComparator = new Comparator<RecordModel>() {
        @Override
        public int compare(RecordModel a, RecordModel b) {
            // Parses both ids as long, so "4" sorts before "10", where a string comparison would
            // put "10" first. A null or non-numeric id makes parseLong throw NumberFormatException
            // and stops the sort.
            return Long.compare(Long.parseLong(a.id), Long.parseLong(b.id));
        }
    };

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

    public String getPhone_1() {
        return phone_1;
    }

    public void setPhone_1(String phone_1) {
        this.phone_1 = phone_1;
    }

    public String getPhone_2() {
        return phone_2;
    }

    public void setPhone_2(String phone_2) {
        this.phone_2 = phone_2;
    }

    public String getPhone_3() {
        return phone_3;
    }

    public void setPhone_3(String phone_3) {
        this.phone_3 = phone_3;
    }

    public String getPhone_4() {
        return phone_4;
    }

    public void setPhone_4(String phone_4) {
        this.phone_4 = phone_4;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContact_type() {
        return contact_type;
    }

    public void setContact_type(String contact_type) {
        this.contact_type = contact_type;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getResult() {
        return result;
    }
}
