/*
 * Keeps two registries of jobs keyed by CacheKey. The job's own p() flag picks which registry
 * holds it, both when it is added and when it is removed.
 */
package unnamed;

import com.bumptech.glide.load.engine.g;

import java.util.HashMap;
import java.util.Map;

public final class EngineJobs {
  public final Map<CacheKey, g<?>> jobs = new HashMap<>();
  public final Map<CacheKey, g<?>> onlyCacheableJobs = new HashMap<>();

  public g<?> getJob(CacheKey key, boolean onlyRetrieveFromCache) {
    return getJobMap(onlyRetrieveFromCache).get(key);
  }

  public final Map<CacheKey, g<?>> getJobMap(boolean onlyRetrieveFromCache) {
    return onlyRetrieveFromCache ? onlyCacheableJobs : jobs;
  }

  public void addJob(CacheKey key, g<?> job) {
    Map<CacheKey, g<?>> map = getJobMap(job.p());
    map.put(key, job);
  }

  public void removeJob(CacheKey key, g<?> job) {
    Map<CacheKey, g<?>> map = getJobMap(job.p());
    // Removes the entry only when it is this same job, so a different job stored later under the
    // key is left in place.
    if (job.equals(map.get(key))) {
      map.remove(key);
    }
  }
}
