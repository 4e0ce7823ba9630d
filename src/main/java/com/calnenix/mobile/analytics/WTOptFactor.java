/*
 * Base for factors of one UI element: it holds the raw value with its factor and wtIdentifier, the
 * owning test, a timestamp and a cache mode, and subclasses report caching through isCached.
 * saveToDatabase turns the raw value into bytes stored under the subclass name. getValue withholds
 * the value while a test is attached, and notifyChanged pushes a value to Observable observers.
 */
package com.calnenix.mobile.analytics;

import java.util.Observable;

import org.json.JSONObject;

abstract class WTOptFactor extends Observable {

    protected String wtIdentifier;
    protected String factorIdentifier;
    protected WTOptTest test;
    protected long timestamp;
    Object rawValue;
    String cacheKey; ///< The cache mode of the factor ("current" or "temp")

    /**
     * test, timestamp and cacheKey keep their defaults (null, 0, null) until a subclass sets them.
     */
    protected WTOptFactor(Object value, String factorId, String wtIdentifier) {
        this.factorIdentifier = factorId;
        this.wtIdentifier = wtIdentifier;
        this.rawValue = value;
    }

    /**
     * Returns whether the data of this factor is cached locally.
     */
    protected abstract boolean isCached();

    /**
     * Constructs an empty WTOptFactor.
     */
    protected WTOptFactor() {
        this.wtIdentifier = null;
        this.factorIdentifier = null;
        this.rawValue = null;
    }
    
    /**
     * Method to save this factor to the database.
     */
    protected void saveToDatabase(WTOptDatabase database) {
        // The checks run in order and the first failing one only logs, so nothing is written.
        if (this.rawValue == null) {
            WTCoreLog.logError("Failed to save empty raw value to database");
        }
        else if (this.factorIdentifier == null) {
            WTCoreLog.logError("Failed to save factor to database, factors must have an identifier");
        }
        else if (this.wtIdentifier == null) {
            WTCoreLog.logError("Failed to save factor to database, factors must have an wtIdentifier");
        }
        else {
            // Only JSONObject, Integer and String are converted, each through its string form with
            // the default charset; any other type reaches saveFactor with null bytes.
            byte[] puredata = null;
            if (this.rawValue instanceof JSONObject) {
                puredata = this.rawValue.toString().getBytes();
            }
            else if (this.rawValue instanceof Integer) {
                puredata = String.valueOf(this.rawValue).getBytes();
            }
            else if (this.rawValue instanceof String) {
                puredata = ((String)this.rawValue).getBytes();
            }
            // The stored type is the runtime subclass's simple name, for example WTOptImageFactor.
            database.saveFactor(this.getClass().getSimpleName(), puredata, this.timestamp, factorIdentifier, wtIdentifier, cacheKey);
        }
    }
    
    public Object getValue() {
        if (this.test != null) {
            return null; ///< If a factor is part of a test we won't give out it's value at all.
        }
        return rawValue;
    }

    public JSONObject getJsonValue() {
        JSONObject value = null;

        try {
            // A raw value that is not a JSONObject throws ClassCastException, which is caught, so
            // null is returned; a null raw value also gives null.
            value = (JSONObject) this.rawValue;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    protected void notifyChanged(Object value) {
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        this.setChanged();
        this.notifyObservers(value);
        this.clearChanged();
    }
    
    /**
     * Each constant carries a fixed column position, 0 to 5, returned by value().
     */
    protected enum WTFactorColumn {
		WTFactorColumnIdentifier(0),
		WTFactorColumnFactorType(1),
		WTFactorColumnRawValue(2),
		WTFactorColumnTestIdentifier(3),
		WTFactorColumnFactorIdentifier(4),
		WTFactorColumnWtIdentifier(5);
    	
    	private int _value;
    	WTFactorColumn(int Value) {
    		this._value = Value;
    	}
    	public int value() {
    		return _value;
    	}
    }

}
