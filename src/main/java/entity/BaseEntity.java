/*
 * Common base for persisted records. Subclasses supply the key, the audit fields and a
 * getSaveError check; this class stamps those audit fields from the logged-in user in LoginInfo,
 * carries property change support that subclass setters fire through, builds validation messages,
 * checks lists of detail records row by row, and offers rounding helpers. Every save check is
 * compared against msgNoError, so "OK" means valid.
 */
package entity;

import common.LoginInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.List;

public abstract class BaseEntity
{
    /**
     * Events name this entity as their source; subclass setters fire through this field directly.
     */
    protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    public BaseEntity() {
    }
    
    public abstract Object getPrimarykey();

    public abstract String getSaveError(); // returns msgNoError() if no error

    public abstract String getCreatedID();

    public abstract void setCreatedID(String createdID);

    public abstract Date getCreatedDate();

    public abstract void setCreatedDate(Date createdDate);

    public abstract String getUpdatedID();

    public abstract void setUpdatedID(String updatedID);

    public abstract Date getUpdatedDate();

    public abstract void setUpdatedDate(Date updatedDate);

    /**
     * Final so every subclass stamps creation the same way; the date is set even with no logged-in
     * user, but the creator ID only when one exists.
     */
    public final void create() {
        if (LoginInfo.getUser() != null) {
            setCreatedID(LoginInfo.getUser().getUserCode());
        }

        setCreatedDate(new Date());
    }

    /**
     * Unlike create, nothing at all is stamped when no user is logged in.
     */
    public void update() {
        if (LoginInfo.getUser() != null) {
            setUpdatedID(LoginInfo.getUser().getUserCode());
            setUpdatedDate(new Date());
        }
    }
        
    /**
     * Once attached, a change to any other property records the current user as updater, and every
     * change, including to the updater fields themselves, refreshes updatedDate. It reads the user
     * from LoginInfo directly, so it needs a logged-in user.
     */
    public void addUpdateListener() {
        addPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                if (!pce.getPropertyName().equals("updatedDate") && !pce.getPropertyName().equals("updatedID")) {
                    setUpdatedID(LoginInfo.getUser().getUserCode());
                }
                setUpdatedDate(new Date());
            }
        });
    }

    public String msgNoError() {
        return "OK";
    }

    public String msgValueRequired(String field) {
        return "Value required for " + field;
    }

    public String msgValueCannotBeZero(String field) {
        return "Value for " + field + " cannot be zero";
    }

    public String msgValueCannotBeNegative(String field) {
        return "Value for " + field + " cannot be negative";
    }

    public String msgValueCannotBeLater(String firstDate, String secondDate) {
        return firstDate + " cannot be later than " + secondDate;
    }

    public String msgValueCannotBeMoreThan(String firstValue, String secondValue) {
        return firstValue + " cannot be more than " + secondValue;
    }

    public String msgValueCannotBeLessThan(String firstValue, String secondValue) {
        return firstValue + " cannot be less than " + secondValue;
    }

    public String msgStringMustBeAtLeast(String field, String numOfCharacters) {
        return field + " must be at least " + numOfCharacters + " characters long";
    }

    public String msgStringMustBeExactly(String field, String numOfCharacters) {
        return field + " must be exactly " + numOfCharacters + " characters long";
    }

    public String msgStringMustBeLessThan(String field, String numOfCharacters) {
        return field + " must be less than " + numOfCharacters + " characters long";
    }

    /**
     * An empty list is an error; otherwise the first failing detail is reported with a 1-based row
     * number, so a failing third row gives "Detail row # 3: " followed by that row's own message.
     */
    public String getSaveError(List list) {
        if (list.isEmpty()) {
            return "Record must have at least one detail.";
        }

        String value, noError = msgNoError();

        for (int i = 0; i < list.size(); i++) {
            value = ((BaseEntity) list.get(i)).getSaveError();

            if (!value.equals(noError)) {
                return "Detail row # " + Integer.toString(i + 1) + ": " + value;
            }
        }
        
        return msgNoError();
    }

    /**
     * Same as the one-argument form, except an empty list passes with "OK" when required is false.
     */
    public String getSaveError(List list, boolean required) {
        if (required && list.isEmpty()) {
            return "Record must have at least one detail.";
        }

        String value, noError = msgNoError();

        for (int i = 0; i < list.size(); i++) {
            value = ((BaseEntity) list.get(i)).getSaveError();

            if (!value.equals(noError)) {
                return "Detail row # " + Integer.toString(i + 1) + ": " + value;
            }
        }
        
        return msgNoError();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(name, oldValue, newValue);
    }
    
    /**
     * Scales by 100, rounds half up with Math.round and scales back: 12.346 becomes 1234.6, then
     * 1235, then 12.35. Null passes through as null.
     */
    public static Double round2(Double num) {
        if (num == null) return null;
        double result = num * 100.0;
        result = Math.round(result);
        result = result / 100.0;
        return result;
    }
    
    /**
     * Same approach with a factor of 10^6: 0.1234567 becomes 123456.7, rounds to 123457 and
     * returns 0.123457.
     */
    public static Double round6(Double num) {
        if (num == null) return null;

        double x = Math.pow(10, 6);
        double y = num.doubleValue() * x;

        return Math.round(y) / x;
    }  

}
