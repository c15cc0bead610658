/*
 * Plain holder for a contact's name and number, together with the details activity passed in.
 */
package com.obnefen.zhcrm.module.features.contact;

public class ContactInfo {


    public String name;
    public String number;
    final ContactsDetailsActivity activity;
    public ContactInfo(ContactsDetailsActivity activity, String name ,
                       String number ){
        this.activity = activity;
        this.name = name;
        this.number = number;

    }
}
