package app.coins;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.levels.data.LevelContentSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Turns a config map into a LiveData of level content. The comma-separated start_levels entry is
 * parsed into level ids, and the repository resolves one of them against defaultLevel. That
 * level's content is then observed, with its id replaced by defaultLevel. A missing, blank or
 * unparsable entry falls back to observing defaultLevel directly.
 */
public final class StartLevelsMapper<I, O> implements Function {
    public final GameViewModel repository;
    public final long defaultLevel;

    public StartLevelsMapper(GameViewModel repository, long defaultLevel) {
        this.repository = repository;
        this.defaultLevel = defaultLevel;
    }

    @Override
    public Object apply(Object input) {
        // These casts run before the try, so a null or non-Map input, or a non-String value,
        // throws instead of falling back.
        String startLevels = (String) ((Map) input).get("start_levels");
        LiveData data;
        if (startLevels != null && !StringsKt.isBlank(startLevels)) {
            try {
                // For "3,7,12" this yields [3, 7, 12]. For "3, 7" or "3,7," a part has a space or
                // is empty, so Long.parseLong throws and the catch falls back.
                List<String> parts = StringsKt.split(startLevels, new String[]{","}, false, 0);
                ArrayList<Long> levels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
                for (String part : parts) {
                    levels.add(Long.parseLong(part));
                }
                long levelId = repository.resolveLevelId(defaultLevel, levels);
                data = Transformations.map(LevelContentSource.observeLevel(levelId), new ContentIdMapper<>(this));
                return data;
            } catch (Exception e) {
                // A malformed list falls back to the default level below.
            }
        }
        data = LevelContentSource.observeLevel(defaultLevel);
        return data;
    }
}
