/*
 * Builds a new local post data source over the post DAO of the app database returned by
 * ElnetroAppDataBase.getInstance for the given context.
 */
package com.melvivan.module.community.manager;

import android.content.Context;

import com.melvivan.db.ElnetroAppDataBase;
import com.melvivan.db.datasource.PostDataSource;
import com.melvivan.db.datasource.impl.LocalPostDataSource;

public class PostDataSourceProvider {

    public static PostDataSource providePostDataSource(Context context){
        ElnetroAppDataBase db = ElnetroAppDataBase.getInstance(context);
        return new LocalPostDataSource(db.postDao());
    }

}
