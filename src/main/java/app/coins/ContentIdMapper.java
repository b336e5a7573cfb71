package app.coins;

import androidx.arch.core.util.Function;

import com.briralix.generator.proto.AppSharedProto.Content;

/**
 * Maps a Content message to a copy whose id is replaced by the held StartLevelsMapper's
 * defaultLevel; a null input gives null. Content loaded for a resolved level, say 12, is therefore
 * emitted with the default id, say 5.
 */
public final class ContentIdMapper<I, O> implements Function {
    public final StartLevelsMapper mapper;

    public ContentIdMapper(StartLevelsMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object input) {
        Content content = (Content) input;
        if (content != null) {
            Content.Builder builder = content.toBuilder();
            if (builder != null) {
                long defaultLevel = mapper.defaultLevel;
                builder.setId(defaultLevel);
                return builder.build();
            }
        }
        return null;
    }
}
