package unnamed;

import io.reactivex.Observable;
import java.util.List;

/**
 * Tracks are looked up by numeric id, or by uuid together with user id.
 */
public interface TrackRepository {
    Observable<List<Entity>> getTracks(int limit, String deviceId);

    Entity getTrack(int id);

    Entity findTrack(String uuid, String userId);

    hg0 saveTrack(Entity track);

    hg0 deleteTrack(int id);
}
