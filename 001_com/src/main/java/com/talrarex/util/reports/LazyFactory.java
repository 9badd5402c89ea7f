package com.talrarex.util.reports;

/**
 * Tworzy obiekt raportu.
 */
public interface LazyFactory {
    /**
     * Zwraca zaleznie od implementacji zapisowy bądz niezapisywalny raport.
     * @return Zaleznie od implementacji zapisowy bądz niezapisywalny raport.
     */
    Report make();
}
