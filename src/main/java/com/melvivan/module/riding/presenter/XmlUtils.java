/*
 * Writes a riding book as a GPX 1.1 XML file under the app's external files directory, reads such
 * files back into a RidingBookBean, and decodes encoded polyline strings into coordinates.
 * createRoadBookGpx drives one XmlSerializer through the private helpers in document order: the
 * gpx root, metadata, the trk with its extensions, then one trkseg with a trkpt for each riding
 * data entry. parseRoadBookXml walks a pull parser event by event and fills the bean by tag name.
 * It uses inTrksegTag and the currently open point to decide where shared tag names such as time
 * and distance belong. readRoadBookTrackFromFile wraps that parser in an Observable that reads the
 * file when subscribed.
 */
package com.melvivan.module.riding.presenter;

import android.text.TextUtils;
import android.util.Xml;

import com.melvivan.application.AppConfig;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.RidingBookBean;
import com.melvivan.map.LatLng;
import com.melvivan.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Stateless helpers; the only shared state is the static export location and the logger.
 */
public class XmlUtils {
    //路书文件地址
    public static File parentPath = ElnetroApp.sContext.getExternalFilesDir(null);
    /**
     * Joined to parentPath with a slash in createRoadBookGpx. parentPath is computed once, when
     * the class loads, so the application context must already be set before any member of this
     * class is first used.
     */
    public static String subDir = "lushu/export";

    private static final LogUtils log = new LogUtils(XmlUtils.class.getSimpleName());

    /**
     * 创建路书gpx已经低功耗骑行记录的gpx文件
     *
     * @return 文件保存路径
     */
    public static String createRoadBookGpx(String fileName, RidingBookBean ridingBook) {
        // The export directory is rebuilt from parentPath and subDir on every call, and mkdirs
        // also creates any missing parent directories.
        File dir = new File(parentPath.getAbsolutePath() + "/" + subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //创建文件
        File roadBook = new File(dir.getAbsolutePath(), fileName);
        log.e("createRoadBookGpx ==" + roadBook.getAbsolutePath());
        XmlSerializer xmlSerializer = Xml.newSerializer();
        FileOutputStream outputStream = null;
        try {
            // Opening a FileOutputStream on an existing name truncates that file, so a second
            // export with the same fileName replaces the first one.
            outputStream = new FileOutputStream(roadBook);
            xmlSerializer.setOutput(outputStream, "UTF-8");
            // standalone is passed as false, so the XML declaration states that the document is
            // not standalone.
            xmlSerializer.startDocument("UTF-8", false);
            //创建gpx头标签
            startTag(xmlSerializer);
            //metadata标签
            setMetadata(ridingBook, xmlSerializer);
            //trk标签
            xmlSerializer.startTag(null, "trk");
            //名称
            generateTag(ridingBook.getName(), "name", xmlSerializer);
            //src
            generateTag(ridingBook.src, "src", xmlSerializer);
            //type
            generateTag(ridingBook.type, "type", xmlSerializer);
            //设置extensions下基本数据
            setExtensions(ridingBook, xmlSerializer);
            //trk下的一条trkseg的开始
            xmlSerializer.startTag(null, "trkseg");
            //从这里开始trkseg下可能有多个trkpt
            List<RidingBookBean.GpxRidingData> list = ridingBook.getRidingdatas();
            // A null or empty list still produces an empty trkseg element, so the file stays well
            // formed even with no points.
            if (list != null && list.size() > 0) {
                for (RidingBookBean.GpxRidingData data : list) {
                    // lat is written before lon. parseRoadBookXml reads these two attributes back
                    // by position, so this order must be kept.
                    xmlSerializer.startTag(null, "trkpt");
                    //lat
                    xmlSerializer.attribute(null, "lat", data.getPoints().getLat());
                    //lng
                    xmlSerializer.attribute(null, "lon", data.getPoints().getLng());
                    //ele
                    xmlSerializer.startTag(null, "ele");
                    xmlSerializer.text(data.getEle());
                    xmlSerializer.endTag(null, "ele");
                    //time
                    xmlSerializer.startTag(null, "time");
                    xmlSerializer.text(data.getTime());
                    xmlSerializer.endTag(null, "time");
                    //trkpt下的extensions
                    xmlSerializer.startTag(null, "extensions");
                    // The point's extensions element holds the TrackPointExtension block first,
                    // then distance, HRV and respiratoryRate as direct children.
                    setTrkptExtensions(data, xmlSerializer);
                    //distance
                    generateTag(String.valueOf(data.distance), "distance", xmlSerializer);
                    //HRV
                    generateTag(String.valueOf(data.hrv), "HRV", xmlSerializer);
                    //respiratoryRate
                    generateTag(String.valueOf(data.respiratoryRate), "respiratoryRate", xmlSerializer);
                    //trkpt下的extensions标签结束
                    xmlSerializer.endTag(null, "extensions");
                    //trkpt标签结束
                    xmlSerializer.endTag(null, "trkpt");
                }
            }
            //trkseg标签结束,这里结束了trkseg下的多个trkpt循环
            xmlSerializer.endTag(null, "trkseg");
            //trk标签结束标签
            xmlSerializer.endTag(null, "trk");
            //gpx结束标签
            xmlSerializer.endTag(null, "gpx");
            //结束文档的生成
            xmlSerializer.endDocument();
            // The path is returned only after endDocument has written the closing tags; the
            // finally block still closes the stream after this return.
            return roadBook.getAbsolutePath();
        } catch (IOException e) {
            // Any IO failure falls through to the null return below. Callers must treat null as a
            // failed export, and whatever was written before the failure stays on disk.
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * trkpt下的extensions标签
     */
    private static void setTrkptExtensions(RidingBookBean.GpxRidingData data, XmlSerializer xmlSerializer) throws IOException {
        //TrackPointExtension开始标签
        xmlSerializer.startTag(null, "gpxtpx:TrackPointExtension");
        //hr
        generateTag(String.valueOf(data.hr), "gpxtpx:hr", xmlSerializer);
        //cad
        generateTag(String.valueOf(data.cad), "gpxtpx:cad", xmlSerializer);
        //speed
        generateTag(String.valueOf(data.speed), "gpxtpx:speed", xmlSerializer);
        //TrackPointExtension结束标签
        xmlSerializer.endTag(null, "gpxtpx:TrackPointExtension");
    }

    /**
     * An absent or empty description still writes an empty desc element, which the parser reads
     * back as an empty string.
     */
    private static void setDesc(RidingBookBean ridingBook, XmlSerializer xmlSerializer) throws IOException {
        //desc标签
        xmlSerializer.startTag(null, "desc");
        if (!TextUtils.isEmpty(ridingBook.getDesc())) {
            xmlSerializer.text(ridingBook.getDesc());
        }
        //desc结束标签
        xmlSerializer.endTag(null, "desc");
    }

    /**
     * meta data
     */
    private static void setMetadata(RidingBookBean ridingBook, XmlSerializer xmlSerializer) throws IOException {
        //metadata开始标签
        xmlSerializer.startTag(null, "metadata");
        //desc标签
        setDesc(ridingBook, xmlSerializer);

        //link标签
        xmlSerializer.startTag(null, "link");
        // The build flag chooses one of two link targets here and the matching display text below,
        // so both branches have to change together.
        if (AppConfig.isSmart4u) {
            xmlSerializer.attribute(null, "href", "https://www.rideco.example/res/appdown/smart_riding.html");
        } else {
            xmlSerializer.attribute(null, "href", "https://www.rideco.example/english/tech/ridingapp.html");
        }

        xmlSerializer.startTag(null, "text");
        if (AppConfig.isSmart4u) {
            xmlSerializer.text("CYCLEPRO Riding App");
        } else {
            xmlSerializer.text("RIDECO Riding App");
        }
        xmlSerializer.endTag(null, "text");
        //link结束标签
        xmlSerializer.endTag(null, "link");

        //time标签
        xmlSerializer.startTag(null, "time");
        // Written as the metadata time. On read it goes to book.setTime, because it sits outside
        // any trkseg.
        xmlSerializer.text(ridingBook.startWorkoutTime);
        xmlSerializer.endTag(null, "time");

        //metadata结束标签
        xmlSerializer.endTag(null, "metadata");
    }

    /**
     * trk extensions
     */
    private static void setExtensions(RidingBookBean ridingBook, XmlSerializer xmlSerializer) throws IOException {

        //extensions
        xmlSerializer.startTag(null, "extensions");
        //id
        generateTag(String.valueOf(ridingBook.id), "id", xmlSerializer);
        //distance
        generateTag(ridingBook.getDistance(), "distance", xmlSerializer);
        //timeConsuming
        generateTag(String.valueOf(ridingBook.timeConsuming), "timeConsuming", xmlSerializer);
        //timePause
        generateTag(String.valueOf(ridingBook.timePause), "timePause", xmlSerializer);
        //avgSpeed
        generateTag(String.valueOf(ridingBook.avgSpeed), "avgSpeed", xmlSerializer);
        //maxSpeed
        generateTag(String.valueOf(ridingBook.maxSpeed), "maxSpeed", xmlSerializer);
        //posType
        generateTag(String.valueOf(ridingBook.posType), "posType", xmlSerializer);
        //mapType
        generateTag(String.valueOf(ridingBook.mapType), "mapType", xmlSerializer);
        //thumbURL
        generateTag(ridingBook.thumbURL, "thumbURL", xmlSerializer);
        //收藏数
        generateTag(String.valueOf(ridingBook.times), "times", xmlSerializer);
        //version
        generateTag(ridingBook.version, "version", xmlSerializer);
        //device
        generateTag(ridingBook.device, "device", xmlSerializer);
        //extensions
        xmlSerializer.endTag(null, "extensions");
    }

    /**
     * trk标签下的基本标签
     */
    private static void generateTag(String text, String nodeName, XmlSerializer xmlSerializer) throws IOException {
        //开始标签
        xmlSerializer.startTag(null, nodeName);
        //text(有可能为空)
        if (!TextUtils.isEmpty(text)) {
            // Null and empty text both yield an empty element, so every tag is present in the
            // output even when its field is unset.
            xmlSerializer.text(text);
        }
        //结束标签
        xmlSerializer.endTag(null, nodeName);
    }

    /**
     * 头标签
     */
    private static void startTag(XmlSerializer xmlSerializer) throws IOException {
        // Opens the root gpx element and declares the default GPX namespace plus the gpxtpx prefix
        // used by the point extension tags. The last endTag in createRoadBookGpx closes it.
        xmlSerializer.startTag(null, "gpx");
        xmlSerializer.attribute(null, "xmlns", "http://www.topografix.com/GPX/1/1");
        xmlSerializer.attribute(null, "xmlns:gpxtpx", "http://www.garmin.com/xmlschemas/TrackPointExtension/v2");
        xmlSerializer.attribute(null, "xmlns:topografix", "http://www.topografix.com/GPX/Private/TopoGrafix/0/1");
        xmlSerializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        xmlSerializer.attribute(null, "creator", "rideco");
        xmlSerializer.attribute(null, "version", "1.0");
        xmlSerializer.attribute(null, "xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd http://www.garmin.com/xmlschemas/TrackPointExtension/v2 http://www.garmin.com/xmlschemas/TrackPointExtensionv2.xsd");
    }

    /**
     * 解析路书文件
     *
     * @param inputStream 文件输入流
     * @return 返回RidingBookBean
     * @throws IOException            可能的IO异常
     * @throws XmlPullParserException 可能的xml解析异常
     */
    public static RidingBookBean parseRoadBookXml(InputStream inputStream) throws IOException, XmlPullParserException {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "UTF-8");
        RidingBookBean book = null;
        List<RidingBookBean.GpxRidingData> tempgpxRidingDatas = null;
        RidingBookBean.GpxRidingData gpxRidingData = null;
        // A new parser reports START_DOCUMENT first, so book is normally created on the first
        // pass. The null check under START_TAG covers any other case.
        int event = xmlPullParser.getEventType();
        // Set when trkseg opens and cleared only when trk closes. From the first trkseg to the end
        // of its trk, time and distance tags belong to the current point.
        boolean inTrksegTag = false;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    book = new RidingBookBean();
                    break;
                case XmlPullParser.START_TAG:
                    if (book == null)
                        book = new RidingBookBean();
                    String nameStart = xmlPullParser.getName();
                    // Tags not listed here, such as gpx, trk, metadata, link and extensions, fall
                    // through and only move the parser on.
                    switch (nameStart) {
                        case "name":
                            // nextText reads the text and also its end tag, so the END_TAG branch
                            // never sees these leaf elements. A later name tag would overwrite
                            // this value.
                            book.setName(xmlPullParser.nextText());
                            break;
                        case "desc":
                            book.setDesc(xmlPullParser.nextText());
                            break;
                        case "src":
                            book.src = xmlPullParser.nextText();
                            break;
                        case "type":
                            book.type = xmlPullParser.nextText();
                            break;
                        case "id":
                            String id = xmlPullParser.nextText();
                            // Only id is checked against digits, so a missing or signed id leaves
                            // book.id unchanged. For example, "42" sets 42, while "-1" is skipped.
                            if (!TextUtils.isEmpty(id) && id.matches("\\d+")) {
                                book.id = Integer.parseInt(id);
                            }
                            break;
                        // Outside trkseg the time comes from metadata and sets the book time.
                        // Inside trkseg it belongs to the open trkpt and is dropped when no point
                        // is open.
                        case "time":
                            String time = xmlPullParser.nextText();
                            if (inTrksegTag) {//在trkseg下
                                if (gpxRidingData != null) {
                                    gpxRidingData.setTime(time);
                                }
                            } else {
                                book.setTime(time);
                            }
                            break;
                        // Files from createRoadBookGpx use this name twice: in the trk extensions,
                        // before trkseg, where it is kept as the book's string, and in each point,
                        // where it is parsed as a double.
                        case "distance":
                            String distance = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(distance)) {
                                if (inTrksegTag) {
                                    if (gpxRidingData != null) {
                                        gpxRidingData.distance = Double.parseDouble(distance);
                                    }
                                } else {
                                    book.setDistance(distance);
                                }
                            }
                            break;
                        case "timeConsuming":
                            // This field and the numeric ones below skip only empty text. Any
                            // other non-numeric value throws NumberFormatException, which is
                            // unchecked and leaves this method.
                            String timeConsuming = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(timeConsuming)) {
                                book.timeConsuming = Long.parseLong(timeConsuming);
                            }
                            break;
                        case "timePause":
                            String timePause = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(timePause)) {
                                book.timePause = Long.parseLong(timePause);
                            }
                            break;
                        case "avgSpeed":
                            String avgSpeed = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(avgSpeed)) {
                                book.avgSpeed = Float.parseFloat(avgSpeed);
                            }
                            break;
                        case "maxSpeed":
                            String maxSpeed = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(maxSpeed)) {
                                book.maxSpeed = Float.parseFloat(maxSpeed);
                            }
                            break;
                        case "posType":
                            String posType = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(posType)) {
                                book.posType = Integer.parseInt(posType);
                            }
                            break;
                        case "mapType":
                            String mapType = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(mapType)) {
                                book.mapType = Integer.parseInt(mapType);
                            }
                            break;
                        case "thumbURL":
                            String thumbURL = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(thumbURL)) {
                                book.thumbURL = thumbURL;
                            }
                            break;
                        case "times":
                            //收藏数
                            String times = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(times)) {
                                book.times = Integer.parseInt(times);
                            }
                            break;
                        // Each trkseg starts a new list, which replaces any list from an earlier
                        // trkseg in the same trk.
                        case "trkseg":
                            tempgpxRidingDatas = new ArrayList<>();
                            inTrksegTag = true;
                            break;
                        case "trkpt":
                            gpxRidingData = new RidingBookBean.GpxRidingData();
                            // Attributes are read by index: index 0 is taken as latitude and index
                            // 1 as longitude, both kept as strings, which matches the order
                            // createRoadBookGpx writes.
                            gpxRidingData.setPoints(new RidingBookBean.MyLatLng(xmlPullParser.getAttributeValue(0), xmlPullParser.getAttributeValue(1)));
                            break;
                        case "ele":
                            if (gpxRidingData != null)
                                gpxRidingData.setEle(xmlPullParser.nextText());
                            break;
                        // Point-level fields are set only while a trkpt is open. Outside a point
                        // the text is still read but discarded.
                        case "hr":
                            //心率
                            String hr = xmlPullParser.nextText();
                            if (gpxRidingData != null && !TextUtils.isEmpty(hr)) {
                                gpxRidingData.hr = Integer.parseInt(hr);
                            }
                            break;
                        case "cad":
                            //步频
                            String cad = xmlPullParser.nextText();
                            if (gpxRidingData != null && !TextUtils.isEmpty(cad)) {
                                gpxRidingData.cad = Integer.parseInt(cad);
                            }
                            break;
                        case "HRV":
                            String hrv = xmlPullParser.nextText();
                            if (gpxRidingData != null && !TextUtils.isEmpty(hrv)) {
                                gpxRidingData.hrv = Integer.parseInt(hrv);
                            }
                            break;
                        case "speed":
                            //速度
                            String speed = xmlPullParser.nextText();
                            if (gpxRidingData != null && !TextUtils.isEmpty(speed)) {
                                gpxRidingData.speed = Float.parseFloat(speed);
                            }
                            break;
                        case "respiratoryRate":
                            String respiratoryRate = xmlPullParser.nextText();
                            if (gpxRidingData != null && !TextUtils.isEmpty(respiratoryRate)) {
                                gpxRidingData.respiratoryRate = Float.parseFloat(respiratoryRate);
                            }
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String name = xmlPullParser.getName();
                    // Closing a trkpt adds the point to the segment list. If no trkseg created a
                    // list first, the point is lost.
                    if ("trkpt".equals(name)) {
                        if (tempgpxRidingDatas != null)
                            tempgpxRidingDatas.add(gpxRidingData);
                        gpxRidingData = null;
                    } else if ("trk".equals(name)) {
                        if (book != null)
                            book.setRidingdatas(tempgpxRidingDatas);
                        inTrksegTag = false;
                        tempgpxRidingDatas = null;
                    }
                    break;
            }
            // next moves past the current event. After nextText, that is the event following the
            // end tag it consumed.
            event = xmlPullParser.next();
        }
        // If no trk end tag was seen, the book is returned without a point list being set.
        return book;
    }

    /**
     * Cold observable: the file is opened and parsed again on every subscription, on whatever
     * scheduler the caller subscribes on.
     */
    public static Observable<RidingBookBean> readRoadBookTrackFromFile(final String filePath) {
        return Observable.create(new ObservableOnSubscribe<RidingBookBean>() {
            @Override
            public void subscribe(ObservableEmitter<RidingBookBean> emitter) {
                File file = new File(filePath);
                // A missing file emits an empty RidingBookBean instead of an error, so subscribers
                // must check its contents.
                if (file.exists()) {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(file);
                        RidingBookBean bean = parseRoadBookXml(inputStream);
                        if (bean != null) {
                            emitter.onNext(bean);
                        } else {
                            emitter.onNext(new RidingBookBean());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // IO and XML parse errors are printed and passed to onError, which ends
                        // the stream with that error.
                        emitter.onError(e);
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    } finally {
                        // The stream is closed whether parsing succeeded or failed; a failure
                        // while closing is only printed.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    emitter.onNext(new RidingBookBean());
                }
            }
        });
    }

    // Decodes an encoded polyline string into a list of coordinates
    public static List<LatLng> decodePoly(String points) {
        // Each coordinate is a difference from the previous one, encoded in 5-bit chunks offset by
        // 63. lat and lng add these differences up across loop passes.
        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = points.length();
        int lat = 0, lng = 0;

        while (index < len) {
            // Chunks come low bits first: each adds 5 bits at the next shift. A chunk of 0x20 or
            // more means another chunk follows.
            int b, shift = 0, result = 0;
            do {
                b = points.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit marks a negative value stored inverted. For example, result 4 gives 2,
            // and result 3 gives ~1, which is -2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                // Longitude is read the same way. If a string ends right after a latitude, charAt
                // throws StringIndexOutOfBoundsException.
                b = points.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Values are in units of 1e-5 degrees, so an accumulated lat of 3850000 becomes 38.5.
            LatLng p = new LatLng(
                    lat / 1E5,
                    lng / 1E5);
            poly.add(p);
        }

        // An empty string returns an empty list, while a null string throws at length().
        return poly;
    }
}
