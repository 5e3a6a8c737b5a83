package com.ralvotor.whitelabel.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ag;

import java.io.Serializable;

/**
 * Persisted configuration record; the one-letter overrides satisfy the Realm interface, and the
 * named getters and setters below delegate to them.
 */
public class AppConfig extends RealmObject implements ag, Serializable {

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

    public boolean enabled;
    public long timestamp;
    /**
     * Unlike itemsA and itemsB, rawList starts out null, so getRawList can return null until
     * setRawList is called.
     */
    public RealmList<RawListItem> rawList;
    /**
     * Both value lists start out empty, so K() and L() never return null unless they are
     * reassigned.
     */
    public RealmList<ValueItem> itemsA = new RealmList<>();
    public RealmList<ValueItem> itemsB = new RealmList<>();

    public AppConfig() {

    }


    /**
     * The one-letter names are fixed by the interface and do not follow field order; for example,
     * M() reads field17 while M(String) writes field21.
     */
    @Override
    public String u() {
        return field1;
    }

    @Override
    public void s(String field1) {
        this.field1 = field1;
    }

    @Override
    public String v() {
        return field2;
    }

    @Override
    public void t(String field2) {
        this.field2 = field2;
    }


    @Override
    public String w() {
        return field3;
    }

    @Override
    public void u(String field3) {
        this.field3 = field3;
    }

    @Override
    public String x() {
        return field4;
    }

    @Override
    public void v(String field4) {
        this.field4 = field4;
    }

    @Override
    public String y() {
        return field5;
    }

    @Override
    public void w(String field5) {
        this.field5 = field5;
    }

    @Override
    public String z() {
        return field6;
    }

    @Override
    public void x(String field6) {
        this.field6 = field6;
    }

    @Override
    public String A() {
        return field7;
    }

    @Override
    public void y(String field7) {
        this.field7 = field7;
    }

    @Override
    public String B() {
        return field8;
    }

    @Override
    public void z(String field8) {
        this.field8 = field8;
    }

    @Override
    public String C() {
        return field9;
    }

    @Override
    public void A(String field9) {
        this.field9 = field9;
    }

    @Override
    public String D() {
        return field10;
    }

    @Override
    public void B(String field10) {
        this.field10 = field10;
    }

    @Override
    public String E() {
        return field11;
    }

    @Override
    public void C(String field11) {
        this.field11 = field11;
    }

    @Override
    public String F() {
        return field12;
    }

    @Override
    public void D(String field12) {
        this.field12 = field12;
    }


    @Override
    public String G() {
        return field13;
    }

    @Override
    public void E(String field13) {
        this.field13 = field13;
    }

    @Override
    public String H() {
        return field14;
    }

    @Override
    public void F(String field14) {
        this.field14 = field14;
    }

    @Override
    public String I() {
        return field15;
    }

    @Override
    public void G(String field15) {
        this.field15 = field15;
    }

    @Override
    public String J() {
        return field16;
    }

    @Override
    public void H(String field16) {
        this.field16 = field16;
    }

    @Override
    public String M() {
        return field17;
    }

    @Override
    public void I(String field17) {
        this.field17 = field17;
    }

    @Override
    public String N() {
        return field18;
    }

    @Override
    public void J(String field18) {
        this.field18 = field18;
    }

    @Override
    public String O() {
        return field19;
    }

    @Override
    public void K(String field19) {
        this.field19 = field19;
    }

    @Override
    public String P() {
        return field20;
    }

    @Override
    public void L(String field20) {
        this.field20 = field20;
    }

    @Override
    public String Q() {
        return field21;
    }

    @Override
    public void M(String field21) {
        this.field21 = field21;
    }

    /**
     * R(), S() and T() read enabled, timestamp and rawList; the b overloads are told apart only by
     * their parameter type.
     */
    @Override
    public boolean R() {
        return enabled;
    }

    @Override
    public void b(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public long S() {
        return timestamp;
    }

    @Override
    public void b(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public RealmList T() {
        return rawList;
    }

    @Override
    public RealmList K() {
        return itemsA;
    }

    @Override
    public RealmList L() {
        return itemsB;
    }


    /**
     * The named accessors go through the interface methods rather than touching the fields
     * directly, so any Realm proxy behaviour still applies.
     */
    public void setTimestamp(long timestamp) {
        b(timestamp);
    }

    public void setRawList(RealmList<RawListItem> rawList) {
        storeRawList(rawList);
    }

    public String getField1() {
        return u();
    }

    public void setField1(String field1) {
        s(field1);
    }

    public void setEnabled(boolean enabled) {
        b(enabled);
    }

    public String getField2() {
        return v();
    }

    public void setField2(String field2) {
        t(field2);
    }

    public RealmList<RawListItem> getRawList() {
        return T();
    }

    /**
     * Takes a raw RealmList, so element types are not checked here; setRawList is the typed entry
     * point.
     */
    public void storeRawList(RealmList rawList) {
        this.rawList = rawList;
    }



    public String getField3() {
        return w();
    }

    public void setField3(String field3) {
        u(field3);
    }

    public String getField4() {
        return x();
    }

    public void setField4(String field4) {
        v(field4);
    }

    public String getField5() {
        return y();
    }

    public void setField5(String field5) {
        w(field5);
    }

    public String getField6() {
        return z();
    }

    public void setField6(String field6) {
        x(field6);
    }

    public String getField7() {
        return A();
    }

    public void setField7(String field7) {
        y(field7);
    }

    public String getField8() {
        return B();
    }

    public void setField8(String field8) {
        z(field8);
    }

    /**
     * field9, field15 and field16 have no named accessor, only their one-letter interface methods.
     */
    public String getField10() {
        return D();
    }

    public void setField10(String field10) {
        B(field10);
    }

    public String getField11() {
        return E();
    }

    public void setField11(String field11) {
        C(field11);
    }

    public String getField12() {
        return F();
    }

    public void setField12(String field12) {
        D(field12);
    }

    public String getField13() {
        return G();
    }

    public void setField13(String field13) {
        E(field13);
    }

    public String getField14() {
        return H();
    }

    public void setField14(String field14) {
        F(field14);
    }

    public String getField17() {
        return M();
    }

    public void setField17(String field17) {
        I(field17);
    }

    public String getField18() {
        return N();
    }

    public void setField18(String field18) {
        J(field18);
    }

    public String getField19() {
        return O();
    }

    public void setField19(String field19) {
        K(field19);
    }

    public String getField20() {
        return P();
    }

    public void setField20(String field20) {
        L(field20);
    }

    public String getField21() {
        return Q();
    }

    public void setField21(String field21) {
        M(field21);
    }

    public boolean isEnabled() {
        return R();
    }
}
