/*
 * Contract for finding Entity items by id or keys, producing local tasks, and streaming entity
 * lists per category.
 */
package unnamed;

import java.util.List;

public interface ItemRepository {
    CompletionTask toLocal(Entity entity);

    CompletionTask findLocalById(int i);

    Entity findByKeys(String startId, String words);

    Entity findById(int id);

    ResultStream<List<Entity>> fetchList(int category, String startId);
}
