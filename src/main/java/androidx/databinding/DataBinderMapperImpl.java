package androidx.databinding;

/** Hand-written equivalent of the generated app-level mapper that DataBindingUtil instantiates. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Adds the mapper of the com.zenlenia.ai package, so its layouts can be bound.
        addMapper(new com.zenlenia.ai.DataBinderMapperImpl());
    }
}
