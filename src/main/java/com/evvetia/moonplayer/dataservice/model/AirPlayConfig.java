/*
 * Holds one server's connection settings: Gson reads them from JSON keys named like the fields,
 * Android components pass them as a Parcelable, and AirPlayConfigDao stores them with serverUuid
 * as the primary key. Identity rests on serverUuid alone, so equals and hashCode ignore every
 * other field.
 */
package com.evvetia.moonplayer.dataservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AirPlayConfig implements Parcelable {
    @SerializedName("version")
    private int version;
    @SerializedName("serverName")
    private String serverName;
    @SerializedName("serverUuid")
    private String serverUuid;
    @SerializedName("address")
    private String address;
    @SerializedName("listEndpoint")
    private String listEndpoint;

    /**
     * True for any version of 6 or above: 5 gives false, 6 and 7 give true.
     */
    public boolean isVersion6() {
        return version > 5;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AirPlayConfig)) {
            return false;
        }
        AirPlayConfig otherAirPlayConfig = (AirPlayConfig) other;
        // Two configs whose uuids are both null are equal, which matches hashCode returning 0 for
        // a null uuid.
        return getServerUuid() != null ? getServerUuid().equals(otherAirPlayConfig.getServerUuid()) : otherAirPlayConfig.getServerUuid() == null;
    }

    @Override
    public int hashCode() {
        return getServerUuid() != null ? getServerUuid().hashCode() : 0;
    }

    public String getConfig() {
        // The address is used as given, so an address that already ends in a slash yields a double
        // slash before config.
        return address + "/config/";
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerUuid() {
        return serverUuid;
    }

    public void setServerUuid(String serverUuid) {
        this.serverUuid = serverUuid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getListEndpoint() {
        return listEndpoint;
    }

    public void setListEndpoint(String listEndpoint) {
        this.listEndpoint = listEndpoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field;
        // reordering either side shifts every later value.
        dest.writeInt(this.version);
        dest.writeString(this.serverName);
        dest.writeString(this.serverUuid);
        dest.writeString(this.address);
        dest.writeString(this.listEndpoint);
    }

    public AirPlayConfig() {
    }

    protected AirPlayConfig(Parcel in) {
        this.version = in.readInt();
        this.serverName = in.readString();
        this.serverUuid = in.readString();
        this.address = in.readString();
        this.listEndpoint = in.readString();
    }

    public static final Parcelable.Creator<AirPlayConfig> CREATOR = new Parcelable.Creator<AirPlayConfig>() {
        @Override
        public AirPlayConfig createFromParcel(Parcel source) {
            return new AirPlayConfig(source);
        }

        @Override
        public AirPlayConfig[] newArray(int size) {
            return new AirPlayConfig[size];
        }
    };
    /**
     * The argument order follows the table's column order, which AirPlayConfigDao.readEntity
     * relies on when it passes cursor values positionally.
     */
    public AirPlayConfig(int version, String serverName, String serverUuid, String address, String listEndpoint) {
        this.version = version;
        this.serverName = serverName;
        this.serverUuid = serverUuid;
        this.address = address;
        this.listEndpoint = listEndpoint;
    }
}
