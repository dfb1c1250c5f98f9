/*
 * Contains only an empty public static nested class, SingletonHolder.
 */
package com.sankuai.main;

public class KNBManager
{
    public static class SingletonHolder
    {
    }
}
