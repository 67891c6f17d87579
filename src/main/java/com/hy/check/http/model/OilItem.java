/*
 * Describes one gas station and, through the nested OilBean, one fuel offering at that station.
 * Both classes are plain field holders with getters and setters and no logic. A station reaches
 * fuel data only through its single oil reference, so it carries one fuel entry rather than a
 * list. Both implement Serializable so a station and its nested fuel entry can be written together
 * through Java serialization. No serialVersionUID is declared, so the JVM derives one from the
 * class shape, and adding or removing fields changes it for previously written instances.
 */
package com.hy.check.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * des:加油站信息
 */
public class OilItem implements Serializable {


    private String businessHours;//营业时间
    /**
     * Int status code stored as given; this class attaches no meaning to particular values.
     */
    private int businessStatus;//加油站营业状态
    private String cityId;//所属城市id
    private String cityName;//所属城市名称
    /**
     * No unit or reference point is set here; the value is stored exactly as the setter receives
     * it.
     */
    private double distance;
    private String districtId;//所属区id
    private String districtName;//所属区名称
    private String gasStationAddress;//加油站地址
    private String gasStationId;//加油站id
    private String gasStationName;//加油站名称
    /**
     * Latitude and longitude are doubles stored as given, with no range check on either.
     */
    private double latitude;//加油站纬度
    private String logo;//logo
    private double longitude;//加油站经度
    /**
     * The station's only fuel entry; because OilItem is Serializable, this field's type must stay
     * Serializable too, or writing a station throws NotSerializableException.
     */
    private OilBean oil;
    private String pic;//加油站图片
    private String provinceId;//所属省id
    private String provinceName;//所属省名称
    /**
     * Int code stored as given, kept separate from businessStatus; nothing here relates the two.
     */
    private int showStatus;

    public String getBusinessHours() {
        return businessHours;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public double getDistance() {
        return distance;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getGasStationAddress() {
        return gasStationAddress;
    }

    public String getGasStationId() {
        return gasStationId;
    }

    public String getGasStationName() {
        return gasStationName;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLogo() {
        return logo;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns null when setOil was never called, so callers must check before reading fuel
     * details.
     */
    public OilBean getOil() {
        return oil;
    }

    public String getPic() {
        return pic;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setGasStationAddress(String gasStationAddress) {
        this.gasStationAddress = gasStationAddress;
    }

    public void setGasStationId(String gasStationId) {
        this.gasStationId = gasStationId;
    }

    public void setGasStationName(String gasStationName) {
        this.gasStationName = gasStationName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Stores the reference as given without copying, so later changes to that OilBean show through
     * this station.
     */
    public void setOil(OilBean oil) {
        this.oil = oil;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }


    /**
     * Static nested class, so it holds no hidden reference to an enclosing OilItem and can be
     * created and serialized on its own.
     */
    public static class OilBean implements Serializable{
        private String channel;
        /**
         * Any List is accepted here, but Java serialization succeeds only if the runtime list
         * type, such as ArrayList, is itself serializable.
         */
        private List<String> gun;//油枪号
        /**
         * gunPrice and price are separate doubles; nothing in this class compares, rounds or
         * relates them.
         */
        private double gunPrice;
        private String oilId;//油品id
        private String oilName;//油品名
        private String oilNo;//油品型号编码
        private double price;
        private String relationId;
        /**
         * Int state code stored as given, with no default beyond 0.
         */
        private int state;

        public String getChannel() {
            return channel;
        }

        public List<String> getGun() {
            return gun;
        }

        public double getGunPrice() {
            return gunPrice;
        }

        public String getOilId() {
            return oilId;
        }

        public String getOilName() {
            return oilName;
        }

        public String getOilNo() {
            return oilNo;
        }

        public double getPrice() {
            return price;
        }

        public String getRelationId() {
            return relationId;
        }

        public int getState() {
            return state;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        /**
         * Keeps the caller's list itself, so later edits to that list change this fuel entry.
         */
        public void setGun(List<String> gun) {
            this.gun = gun;
        }

        public void setGunPrice(double gunPrice) {
            this.gunPrice = gunPrice;
        }

        public void setOilId(String oilId) {
            this.oilId = oilId;
        }

        public void setOilName(String oilName) {
            this.oilName = oilName;
        }

        public void setOilNo(String oilNo) {
            this.oilNo = oilNo;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
