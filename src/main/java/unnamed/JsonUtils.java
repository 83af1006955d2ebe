package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 提供 object ↔ json 相关操作
 */
public class JsonUtils {

    /**
     * A single shared Gson; Gson instances are thread-safe.
     */
    public static Gson gson = new Gson();

    /**
     * 将 JSON 字符串转换为对应的实体类列表对象
     *
     * @param json  JSON 字符串
     * @param clazz T 的 Class 对象
     * @param <X>   泛型 T
     * @return json 的映射对象列表
     */
    public static <X> List<X> fromJsonList(String json, Class<X> clazz) {
        // Null input and any parse failure both return null, so callers cannot tell them apart.
        if (json == null) {
            return null;
        }
        try {
            // Builds List<clazz> at runtime because the element type is erased. For example,
            // String.class yields List<String>.
            List<X> bean = gson.fromJson(json, new ListParameterizedType(clazz));
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将 JSON 字符串转换为实体类对象
     *
     * @param json  JSON 字符串
     * @param clazz 关联的 Class 对象
     * @param <T>   clazz 关联的 json 转换映射对象类型
     * @return 返回转换关联的 json 映射对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Same rule as fromJsonList: null input or any exception gives null.
        if (json == null) {
            return null;
        }
        try {
            T bean = gson.fromJson(json, clazz);
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将指定对象转换为 JSON 字符串
     *
     * @param obj 要转换的对象
     * @return JSON 字符串，obj 为 null 时返回 null
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        return gson.toJson(obj);
    }

    /**
     * 用于将 json[] 转为 List 对象
     *
     * @param <X> 列表元素类型
     */
    public static class ListParameterizedType<X> implements ParameterizedType {

        public Class<?> type;

        public ListParameterizedType(Class<X> clazz) {
            this.type = clazz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{type};
        }

        @Override
        public Type getOwnerType() {
            // List is a top-level type, so there is no owner type.
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    }

}
