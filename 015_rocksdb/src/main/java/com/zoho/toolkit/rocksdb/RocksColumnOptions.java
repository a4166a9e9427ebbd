package com.zoho.toolkit.rocksdb;

import java.util.function.UnaryOperator;

import org.rocksdb.ColumnFamilyOptions;

/**
 * How a column family is created: the customizer gets the default ColumnFamilyOptions and returns
 * the options to create the column with (the same object or a new one).
 */
public final class RocksColumnOptions {

    static final RocksColumnOptions DEFAULT = builder().build();

    private final UnaryOperator<ColumnFamilyOptions> columnFamilyCustomizer;

    private RocksColumnOptions(UnaryOperator<ColumnFamilyOptions> columnFamilyCustomizer) {
        this.columnFamilyCustomizer = columnFamilyCustomizer;
    }

    UnaryOperator<ColumnFamilyOptions> columnFamilyCustomizer() {
        return columnFamilyCustomizer;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private UnaryOperator<ColumnFamilyOptions> columnFamilyCustomizer = UnaryOperator.identity();

        private Builder() {
        }

        public Builder columnFamilyCustomizer(UnaryOperator<ColumnFamilyOptions> columnFamilyCustomizer) {
            this.columnFamilyCustomizer = columnFamilyCustomizer;
            return this;
        }

        public RocksColumnOptions build() {
            return new RocksColumnOptions(columnFamilyCustomizer);
        }
    }
}
