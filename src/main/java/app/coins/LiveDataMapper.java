package app.coins;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.levels.data.LevelContentSource;

import unnamed.ContentValueMapper;

/**
 * Chooses which LiveData to transform based on whether the input is null. A non-null input maps
 * the held source with ContentValueMapper(0); a null input maps level 1's observed content with
 * ContentValueMapper(1). Either way, the result is a new LiveData from Transformations.map.
 */
public final class LiveDataMapper<I, O> implements Function {
    public final LiveData source;

    public LiveDataMapper(LiveData source) {
        this.source = source;
    }

    @Override
    public Object apply(Object input) {
        LiveData liveData;
        ContentValueMapper mapper;
        if (input != null) {
            liveData = source;
            mapper = new ContentValueMapper<>(0);
        } else {
            liveData = LevelContentSource.observeLevel(1L);
            mapper = new ContentValueMapper<>(1);
        }
        return Transformations.map(liveData, mapper);
    }
}
