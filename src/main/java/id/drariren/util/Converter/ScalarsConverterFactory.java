/*
 * Retrofit converter factory that turns scalar method parameters into request bodies and response
 * bodies into scalar return types. Retrofit consults each registered factory in order; returning
 * null from either hook passes the type on to the next factory. On the request side one shared
 * converter serves every supported type, while on the response side a type-specific converter is
 * chosen. Types are matched by exact Class identity, so generic or other types fall through.
 */
package id.drariren.util.Converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter which supports {@link String}, {@code boolean}/{@link Boolean}, {@code byte}/{@link
 * Byte}, {@code char}/{@link Character}, {@code double}/{@link Double}, {@code float}/{@link Float},
 * {@code int}/{@link Integer}, {@code long}/{@link Long}, and {@code short}/{@link Short}.
 */
public final class ScalarsConverterFactory extends Converter.Factory {

    /**
     * Sole way to obtain the factory, since the constructor is private. It is typically handed to
     * Retrofit.Builder.addConverterFactory.
     */
    public static ScalarsConverterFactory create() {

        return new ScalarsConverterFactory();
    }

    /**
     * Private so that instances come only from create().
     */
    private ScalarsConverterFactory() {
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {

        // Boxed and primitive classes are both listed because Retrofit passes the declared
        // parameter type: an int parameter arrives as int.class, an Integer parameter as
        // Integer.class.
        if (type == String.class
                || type == Boolean.class
                || type == Byte.class
                || type == Character.class
                || type == Double.class
                || type == Float.class
                || type == Integer.class
                || type == Long.class
                || type == Short.class
                || type == boolean.class
                || type == byte.class
                || type == char.class
                || type == double.class
                || type == float.class
                || type == int.class
                || type == long.class
                || type == short.class) {

            return ScalarRequestBodyConverter.INSTANCE;
        }
        // Declining with null lets Retrofit try the next factory for types such as ResponseBody or
        // custom objects.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // Checks run in a fixed order, but each compares against a distinct class, so at most one
        // branch can match.
        if (type == String.class) {
            return ScalarResponseBodyConverters.StringResponseBodyConverter.INSTANCE;
        }
        if (type == Boolean.class || type == boolean.class) {
            return ScalarResponseBodyConverters.BooleanResponseBodyConverter.INSTANCE;
        }
        if (type == Byte.class || type == byte.class) {
            return ScalarResponseBodyConverters.ByteResponseBodyConverter.INSTANCE;
        }
        if (type == Character.class || type == char.class) {
            return ScalarResponseBodyConverters.CharacterResponseBodyConverter.INSTANCE;
        }
        if (type == Double.class || type == double.class) {
            return ScalarResponseBodyConverters.DoubleResponseBodyConverter.INSTANCE;
        }
        if (type == Float.class || type == float.class) {
            return ScalarResponseBodyConverters.FloatResponseBodyConverter.INSTANCE;
        }
        if (type == Integer.class || type == int.class) {
            return ScalarResponseBodyConverters.IntegerResponseBodyConverter.INSTANCE;
        }
        if (type == Long.class || type == long.class) {
            return ScalarResponseBodyConverters.LongResponseBodyConverter.INSTANCE;
        }
        if (type == Short.class || type == short.class) {
            return ScalarResponseBodyConverters.ShortResponseBodyConverter.INSTANCE;
        }
        // Any other return type, including ResponseBody, is left to the other converters
        // registered with Retrofit.
        return null;
    }
}
