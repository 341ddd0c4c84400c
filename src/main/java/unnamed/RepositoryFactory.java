/*
 * Builds an ItemRepository on the post DAO of the database instance it gets for the given context.
 */
package unnamed;

import android.content.Context;

import com.melvivan.db.ElnetroAppDataBase;

public class RepositoryFactory {
    public static ItemRepository createRepository(Context context) {
        ElnetroAppDataBase db = ElnetroAppDataBase.getInstance(context);
        return new ItemRepositoryImpl(db.getPostDao());
    }
}
