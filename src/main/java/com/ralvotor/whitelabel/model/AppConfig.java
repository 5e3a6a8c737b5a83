/*
 * Realm model carrying twenty-one string columns, an enabled flag, a numeric timestamp, a list of
 * RawListItem and two lists of ValueItem, all held in public fields. Reads and writes go through
 * the realmGet$/realmSet$ layer, so a subclass overriding that layer decides what callers of the
 * named accessors see. rawList is the one field whose setter path ends in a direct assignment,
 * through storeRawList. Of the reference fields, only the two ValueItem lists start non-null.
 */
package com.ralvotor.whitelabel.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.AppConfigRealmProxyInterface;

import java.io.Serializable;

/**
 * Persisted configuration record; the realmGet$/realmSet$ overrides satisfy the Realm interface, and the
 * named getters and setters below delegate to them.
 */
public class AppConfig extends RealmObject implements AppConfigRealmProxyInterface, Serializable {

    /**
     * Twenty-one nullable string columns, field1 to field21, each starting null; every one has a
     * realmGet$/realmSet$ pair below.
     */
    public String field1;
    public String field2;
    public String field3;
    public String field4;
    public String field5;
    public String field6;
    public String field7;
    public String field8;
    public String field9;
    public String field10;
    public String field11;
    public String field12;
    public String field13;
    public String field14;
    public String field15;
    public String field16;
    public String field17;
    public String field18;
    public String field19;
    public String field20;
    public String field21;

    /**
     * Defaults to false until realmSet$enabled or setEnabled changes it; isEnabled reads it back.
     */
    public boolean enabled;
    /**
     * Defaults to 0; besides the interface pair, only setTimestamp is offered, and this class
     * attaches no unit to the number.
     */
    public long timestamp;
    /**
     * Has no initializer, so realmGet$rawList() and getRawList() return null on a fresh instance
     * until setRawList or storeRawList assigns a list.
     */
    public RealmList<RawListItem> rawList;
    /**
     * Both value lists start out empty, so realmGet$itemsA() and realmGet$itemsB() never return null
     * unless they are reassigned.
     */
    public RealmList<ValueItem> itemsA = new RealmList<>();
    /**
     * Initialised the same way as itemsA. Neither list has a realmSet$ method or named setter
     * here, so contents change by editing the list that realmGet$ returns or by assigning the
     * public field.
     */
    public RealmList<ValueItem> itemsB = new RealmList<>();

    /**
     * Public no-argument constructor, which Realm needs in order to create instances; fields keep
     * their declared defaults.
     */
    public AppConfig() {

    }


    /**
     * The accessor names are fixed by the Realm proxy interface.
     */
    @Override
    public String realmGet$field1() {
        return field1;
    }

    @Override
    public void realmSet$field1(String field1) {
        // Stores the reference as given, null included; none of the string setters trims or
        // validates.
        this.field1 = field1;
    }

    @Override
    public String realmGet$field2() {
        return field2;
    }

    @Override
    public void realmSet$field2(String field2) {
        this.field2 = field2;
    }


    @Override
    public String realmGet$field3() {
        return field3;
    }

    @Override
    public void realmSet$field3(String field3) {
        this.field3 = field3;
    }

    @Override
    public String realmGet$field4() {
        return field4;
    }

    @Override
    public void realmSet$field4(String field4) {
        this.field4 = field4;
    }

    @Override
    public String realmGet$field5() {
        return field5;
    }

    @Override
    public void realmSet$field5(String field5) {
        this.field5 = field5;
    }

    @Override
    public String realmGet$field6() {
        return field6;
    }

    @Override
    public void realmSet$field6(String field6) {
        this.field6 = field6;
    }

    @Override
    public String realmGet$field7() {
        return field7;
    }

    @Override
    public void realmSet$field7(String field7) {
        this.field7 = field7;
    }

    @Override
    public String realmGet$field8() {
        return field8;
    }

    @Override
    public void realmSet$field8(String field8) {
        this.field8 = field8;
    }

    @Override
    public String realmGet$field9() {
        return field9;
    }

    @Override
    public void realmSet$field9(String field9) {
        this.field9 = field9;
    }

    @Override
    public String realmGet$field10() {
        return field10;
    }

    @Override
    public void realmSet$field10(String field10) {
        this.field10 = field10;
    }

    @Override
    public String realmGet$field11() {
        return field11;
    }

    @Override
    public void realmSet$field11(String field11) {
        this.field11 = field11;
    }

    @Override
    public String realmGet$field12() {
        return field12;
    }

    @Override
    public void realmSet$field12(String field12) {
        this.field12 = field12;
    }


    @Override
    public String realmGet$field13() {
        return field13;
    }

    @Override
    public void realmSet$field13(String field13) {
        this.field13 = field13;
    }

    @Override
    public String realmGet$field14() {
        return field14;
    }

    @Override
    public void realmSet$field14(String field14) {
        this.field14 = field14;
    }

    @Override
    public String realmGet$field15() {
        return field15;
    }

    @Override
    public void realmSet$field15(String field15) {
        this.field15 = field15;
    }

    @Override
    public String realmGet$field16() {
        return field16;
    }

    @Override
    public void realmSet$field16(String field16) {
        this.field16 = field16;
    }

    @Override
    public String realmGet$field17() {
        return field17;
    }

    @Override
    public void realmSet$field17(String field17) {
        this.field17 = field17;
    }

    @Override
    public String realmGet$field18() {
        return field18;
    }

    @Override
    public void realmSet$field18(String field18) {
        this.field18 = field18;
    }

    @Override
    public String realmGet$field19() {
        return field19;
    }

    @Override
    public void realmSet$field19(String field19) {
        this.field19 = field19;
    }

    @Override
    public String realmGet$field20() {
        return field20;
    }

    @Override
    public void realmSet$field20(String field20) {
        this.field20 = field20;
    }

    @Override
    public String realmGet$field21() {
        return field21;
    }

    @Override
    public void realmSet$field21(String field21) {
        this.field21 = field21;
    }

    /**
     * realmGet$enabled(), realmGet$timestamp() and realmGet$rawList() read enabled, timestamp and
     * rawList.
     */
    @Override
    public boolean realmGet$enabled() {
        return enabled;
    }

    @Override
    public void realmSet$enabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the raw RealmList type the interface declares; getRawList narrows it to
     * RealmList<RawListItem> by unchecked conversion.
     */
    @Override
    public RealmList realmGet$rawList() {
        return rawList;
    }

    /**
     * Returns the same list instance on each call, so changes made through the result are changes
     * to this object's itemsA.
     */
    @Override
    public RealmList realmGet$itemsA() {
        return itemsA;
    }

    @Override
    public RealmList realmGet$itemsB() {
        return itemsB;
    }


    /**
     * Forwards to realmSet$timestamp; this class has no named getter for timestamp, so reads use
     * realmGet$timestamp().
     */
    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    /**
     * Unlike the other setters, this one calls no realmSet$ method; it goes through storeRawList,
     * which assigns the field directly and accepts null.
     */
    public void setRawList(RealmList<RawListItem> rawList) {
        storeRawList(rawList);
    }

    /**
     * Reading through realmGet$field1() rather than the field lets an override of that method
     * decide the returned value; the other named getters follow the same pattern.
     */
    public String getField1() {
        return realmGet$field1();
    }

    public void setField1(String field1) {
        realmSet$field1(field1);
    }

    /**
     * Setters are not grouped with their getters; setEnabled pairs with isEnabled at the end of
     * the class.
     */
    public void setEnabled(boolean enabled) {
        realmSet$enabled(enabled);
    }

    public String getField2() {
        return realmGet$field2();
    }

    public void setField2(String field2) {
        realmSet$field2(field2);
    }

    /**
     * The unchecked conversion is not verified at runtime, so an element of another type fails
     * with ClassCastException only when it is read as RawListItem.
     */
    public RealmList<RawListItem> getRawList() {
        return realmGet$rawList();
    }

    /**
     * Public and raw-typed, so it accepts any RealmList; setRawList is the typed route to the same
     * assignment.
     */
    public void storeRawList(RealmList rawList) {
        this.rawList = rawList;
    }



    public String getField3() {
        return realmGet$field3();
    }

    public void setField3(String field3) {
        realmSet$field3(field3);
    }

    public String getField4() {
        return realmGet$field4();
    }

    public void setField4(String field4) {
        realmSet$field4(field4);
    }

    public String getField5() {
        return realmGet$field5();
    }

    public void setField5(String field5) {
        realmSet$field5(field5);
    }

    public String getField6() {
        return realmGet$field6();
    }

    public void setField6(String field6) {
        realmSet$field6(field6);
    }

    public String getField7() {
        return realmGet$field7();
    }

    public void setField7(String field7) {
        realmSet$field7(field7);
    }

    public String getField8() {
        return realmGet$field8();
    }

    public void setField8(String field8) {
        realmSet$field8(field8);
    }

    /**
     * field9, field15 and field16 have no named accessor, only their realmGet$/realmSet$ interface methods.
     */
    public String getField10() {
        return realmGet$field10();
    }

    public void setField10(String field10) {
        realmSet$field10(field10);
    }

    public String getField11() {
        return realmGet$field11();
    }

    public void setField11(String field11) {
        realmSet$field11(field11);
    }

    public String getField12() {
        return realmGet$field12();
    }

    public void setField12(String field12) {
        realmSet$field12(field12);
    }

    public String getField13() {
        return realmGet$field13();
    }

    public void setField13(String field13) {
        realmSet$field13(field13);
    }

    public String getField14() {
        return realmGet$field14();
    }

    public void setField14(String field14) {
        realmSet$field14(field14);
    }

    public String getField17() {
        return realmGet$field17();
    }

    public void setField17(String field17) {
        realmSet$field17(field17);
    }

    public String getField18() {
        return realmGet$field18();
    }

    public void setField18(String field18) {
        realmSet$field18(field18);
    }

    public String getField19() {
        return realmGet$field19();
    }

    public void setField19(String field19) {
        realmSet$field19(field19);
    }

    public String getField20() {
        return realmGet$field20();
    }

    public void setField20(String field20) {
        realmSet$field20(field20);
    }

    public String getField21() {
        return realmGet$field21();
    }

    public void setField21(String field21) {
        realmSet$field21(field21);
    }

    /**
     * Boolean-style name for the enabled column; like the other named getters, it reads through
     * realmGet$enabled().
     */
    public boolean isEnabled() {
        return realmGet$enabled();
    }
}
