// Stand-in for the AMap (Gaode) search SDK (com.amap.api:search): the jar is on Maven Central, but its
// searches and geocoding are answered by AMap's servers, which cannot be reached here. Only the
// members this app calls.
// Searches run over the small place list below (AMap coordinates): a keyword matches, ignoring case,
// part of a place's name, address or type; a city, if given, must be part of the place's city; with a
// SearchBound only places within its radius are kept, nearest first when it asks for distance order.
// Results reach the listener on the main thread after searchPOIAsyn has returned.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class PoiSearch {

    // id, name, address, province, city, district, adcode, citycode, latitude, longitude, type
    private static final String[] PLACES = {
            "P001\t天安门\t北京市东城区东长安街天安门\t北京市\t北京市\t东城区\t110101\t010\t39.908823\t116.397470\t风景名胜;国家级景点",
            "P002\t天安门广场\t北京市东城区东长安街天安门广场\t北京市\t北京市\t东城区\t110101\t010\t39.903740\t116.397827\t地名地址信息;广场",
            "P003\t故宫博物院\t北京市东城区景山前街4号\t北京市\t北京市\t东城区\t110101\t010\t39.916345\t116.397155\t科教文化服务;博物馆",
            "P004\t天坛公园\t北京市东城区天坛东里甲1号\t北京市\t北京市\t东城区\t110101\t010\t39.882267\t116.410699\t风景名胜;公园",
            "P005\t王府井步行街\t北京市东城区王府井大街\t北京市\t北京市\t东城区\t110101\t010\t39.914540\t116.411200\t购物服务;商业步行街",
            "P006\t北京站\t北京市东城区毛家湾胡同甲13号\t北京市\t北京市\t东城区\t110101\t010\t39.902779\t116.427287\t交通设施服务;火车站",
            "P007\t国家体育场\t北京市朝阳区国家体育场南路1号\t北京市\t北京市\t朝阳区\t110105\t010\t39.992889\t116.396507\t体育休闲服务;体育场馆",
            "P008\t颐和园\t北京市海淀区新建宫门路19号\t北京市\t北京市\t海淀区\t110108\t010\t39.999840\t116.275474\t风景名胜;国家级景点",
            "P009\t北京大学\t北京市海淀区颐和园路5号\t北京市\t北京市\t海淀区\t110108\t010\t39.992620\t116.310418\t科教文化服务;高等院校",
            "P010\t清华大学\t北京市海淀区双清路30号\t北京市\t北京市\t海淀区\t110108\t010\t40.003300\t116.326836\t科教文化服务;高等院校",
            "P011\t北京首都国际机场\t北京市顺义区首都机场路\t北京市\t北京市\t顺义区\t110113\t010\t40.080111\t116.584556\t交通设施服务;机场",
            "P012\t外滩\t上海市黄浦区中山东一路\t上海市\t上海市\t黄浦区\t310101\t021\t31.240050\t121.490439\t风景名胜;风景名胜",
            "P013\t东方明珠广播电视塔\t上海市浦东新区世纪大道1号\t上海市\t上海市\t浦东新区\t310115\t021\t31.239703\t121.499718\t风景名胜;国家级景点",
            "P014\t人民广场\t上海市黄浦区人民大道\t上海市\t上海市\t黄浦区\t310101\t021\t31.231706\t121.472644\t地名地址信息;广场",
            "P015\t豫园\t上海市黄浦区福佑路168号\t上海市\t上海市\t黄浦区\t310101\t021\t31.227237\t121.492289\t风景名胜;公园",
            "P016\t上海虹桥站\t上海市闵行区申贵路1500号\t上海市\t上海市\t闵行区\t310112\t021\t31.194062\t121.320205\t交通设施服务;火车站",
            "P017\t上海浦东国际机场\t上海市浦东新区启航路900号\t上海市\t上海市\t浦东新区\t310115\t021\t31.143378\t121.808916\t交通设施服务;机场",
            "P018\t广州塔\t广东省广州市海珠区阅江西路222号\t广东省\t广州市\t海珠区\t440105\t020\t23.108900\t113.324500\t风景名胜;风景名胜",
            "P019\t广州南站\t广东省广州市番禺区石壁街道\t广东省\t广州市\t番禺区\t440113\t020\t22.988816\t113.269943\t交通设施服务;火车站",
            "P020\t陈家祠\t广东省广州市荔湾区中山七路恩龙里34号\t广东省\t广州市\t荔湾区\t440103\t020\t23.125981\t113.245155\t科教文化服务;博物馆",
            "P021\t深圳北站\t广东省深圳市龙华区致远中路28号\t广东省\t深圳市\t龙华区\t440309\t0755\t22.609725\t114.029113\t交通设施服务;火车站",
            "P022\t世界之窗\t广东省深圳市南山区深南大道9037号\t广东省\t深圳市\t南山区\t440305\t0755\t22.534934\t113.973433\t风景名胜;游乐园",
            "P023\t西湖\t浙江省杭州市西湖区龙井路1号\t浙江省\t杭州市\t西湖区\t330106\t0571\t30.242489\t120.148532\t风景名胜;国家级景点",
            "P024\t杭州东站\t浙江省杭州市上城区天城路1号\t浙江省\t杭州市\t上城区\t330102\t0571\t30.290851\t120.212633\t交通设施服务;火车站",
            "P025\t宽窄巷子\t四川省成都市青羊区长顺上街127号\t四川省\t成都市\t青羊区\t510105\t028\t30.663913\t104.053521\t风景名胜;风景名胜",
            "P026\t天府广场\t四川省成都市青羊区人民南路一段\t四川省\t成都市\t青羊区\t510105\t028\t30.657420\t104.065837\t地名地址信息;广场",
            "P027\t西安钟楼\t陕西省西安市碑林区东大街与北大街交汇处\t陕西省\t西安市\t碑林区\t610103\t029\t34.261090\t108.942640\t风景名胜;国家级景点",
            "P028\t大雁塔\t陕西省西安市雁塔区雁塔路南段\t陕西省\t西安市\t雁塔区\t610113\t029\t34.218229\t108.964176\t风景名胜;国家级景点",
            "P029\t夫子庙\t江苏省南京市秦淮区贡院街152号\t江苏省\t南京市\t秦淮区\t320104\t025\t32.020452\t118.788713\t风景名胜;风景名胜",
            "P030\t南京南站\t江苏省南京市雨花台区玉兰路98号\t江苏省\t南京市\t雨花台区\t320114\t025\t31.968789\t118.797499\t交通设施服务;火车站",
            "P031\t黄鹤楼\t湖北省武汉市武昌区蛇山西山坡特1号\t湖北省\t武汉市\t武昌区\t420106\t027\t30.544960\t114.302650\t风景名胜;国家级景点",
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is not kept or used; this stub needs no key, network or app setup.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        // The filtering runs at once on the calling thread, and only the listener call is posted;
        // AMap's client sends the search to its service and does not block the caller.
        final PoiResult result = new PoiResult(search());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // 1000: the search succeeded.
                    listener.onPoiSearched(result, 1000);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        String keyword = query.query.toLowerCase(Locale.ROOT);
        String category = query.ctgr.toLowerCase(Locale.ROOT);
        ArrayList<PoiItem> found = new ArrayList<>();
        for (String row : PLACES) {
            PoiItem item = toItem(row.split("\t"));
            // The city is matched only as part of the Chinese city name, so a citycode such as
            // "010" or an adcode such as "110101" matches no place here, unlike AMap's service,
            // which accepts either in place of the name.
            if (!query.city.isEmpty() && !item.getCityName().contains(query.city)) {
                continue;
            }
            if (!keyword.isEmpty() && !item.getTitle().toLowerCase(Locale.ROOT).contains(keyword)
                    && !item.getSnippet().toLowerCase(Locale.ROOT).contains(keyword)
                    && !item.getTypeDes().toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            // The category must appear as one substring of the type description, so several types
            // joined with "|" match nothing here, unlike AMap's service, which takes such a list.
            if (!category.isEmpty() && !item.getTypeDes().toLowerCase(Locale.ROOT).contains(category)) {
                continue;
            }
            if (bound != null && distance(bound.center, item.getLatLonPoint()) > bound.radius) {
                continue;
            }
            found.add(item);
        }
        if (bound != null && bound.isDistanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(distance(bound.center, a.getLatLonPoint()),
                            distance(bound.center, b.getLatLonPoint()));
                }
            });
        }
        // Pages count from 0.
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        return new ArrayList<>(found.subList(from, to));
    }

    private static PoiItem toItem(String[] f) {
        PoiItem item = new PoiItem(f[0],
                new LatLonPoint(Double.parseDouble(f[8]), Double.parseDouble(f[9])), f[1], f[2]);
        item.setProvinceName(f[3]);
        item.setCityName(f[4]);
        item.setAdName(f[5]);
        item.setAdCode(f[6]);
        item.setCityCode(f[7]);
        item.setTypeDes(f[10]);
        return item;
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public static class Query {

        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radius;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
