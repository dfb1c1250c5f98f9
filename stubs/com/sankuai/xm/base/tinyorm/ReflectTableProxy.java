// Stands in for the table proxies the IM SDK's annotation processor generates: maps an entity's public fields to columns.
package com.sankuai.xm.base.tinyorm;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReflectTableProxy<T> implements TableProxy<T> {
    private final String tableName;
    private final Class<T> entityClass;
    private final String[] keys;

    /** keys: the column names of the primary key. */
    public ReflectTableProxy(String tableName, Class<T> entityClass, String... keys) {
        this.tableName = tableName;
        this.entityClass = entityClass;
        this.keys = keys;
    }

    public static String columnName(Field field) {
        String name = field.getName();
        if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
            name = Character.toLowerCase(name.charAt(1)) + name.substring(2);
        }
        return name;
    }

    private List<Field> fields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || typeCode(field.getType()) == 0) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The type codes SQLBuilder maps to SQLite storage classes: 1 text, 2/5-8/11 integer, 3/4 real, other blob. */
    private static int typeCode(Class<?> type) {
        if (type == String.class) return 1;
        if (type == int.class || type == Integer.class) return 2;
        if (type == float.class) return 3;
        if (type == double.class) return 4;
        if (type == long.class || type == Long.class) return 5;
        if (type == short.class) return 6;
        if (type == byte.class) return 7;
        if (type == boolean.class) return 8;
        if (type == byte[].class) return 9;
        return 0;
    }

    @Override
    public Table create(T entityInstance) {
        Table table = new Table(tableName, entityClass);
        for (Field field : fields()) {
            String name = columnName(field);
            if (table.columns.containsKey(name)) {
                continue;
            }
            Column column = new Column(name, typeCode(field.getType()));
            if (Arrays.asList(keys).contains(name)) {
                column.primaryKey = new Column.Id();
                column.nullable = false;
                table.addPrimaryKey(column);
            }
            table.putColumn(name, column);
        }
        return table;
    }

    @Override
    public ContentValues insert(T instance) {
        return update(instance, null);
    }

    @Override
    public ContentValues update(T instance, String[] names) {
        ContentValues values = new ContentValues();
        List<String> only = names == null ? null : Arrays.asList(names);
        try {
            for (Field field : fields()) {
                String name = columnName(field);
                if (values.containsKey(name) || (only != null && !only.contains(name))) {
                    continue;
                }
                Object value = field.get(instance);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else {
                    values.put(name, ((Number) value).longValue());
                    if (value instanceof Float || value instanceof Double) {
                        values.put(name, ((Number) value).doubleValue());
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** The primary key condition, values escaped as SQL literals. */
    @Override
    public String where(T instance) {
        ContentValues values = insert(instance);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append(key).append('=');
            android.database.DatabaseUtils.appendValueToSql(sb, values.get(key));
        }
        return sb.toString();
    }

    @Override
    public T query(Cursor cursor) {
        try {
            T entity = entityClass.getDeclaredConstructor().newInstance();
            for (Field field : fields()) {
                int index = cursor.getColumnIndex(columnName(field));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) field.set(entity, cursor.getString(index));
                else if (type == int.class || type == Integer.class) field.set(entity, cursor.getInt(index));
                else if (type == long.class || type == Long.class) field.set(entity, cursor.getLong(index));
                else if (type == short.class) field.set(entity, cursor.getShort(index));
                else if (type == byte.class) field.set(entity, (byte) cursor.getInt(index));
                else if (type == boolean.class) field.set(entity, cursor.getInt(index) != 0);
                else if (type == float.class) field.set(entity, cursor.getFloat(index));
                else if (type == double.class) field.set(entity, cursor.getDouble(index));
                else if (type == byte[].class) field.set(entity, cursor.getBlob(index));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
