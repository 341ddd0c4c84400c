package com.melvivan.net.http.cache.converter;

/** Names Java serialization as the format of EasyHttp's disk cache (EasyHttp.setCacheDiskConverter). */
public class SerializableDiskConverter {
}
