/*
 * Memberless marker interface that groups the @Col-annotated migration mapping classes.
 */
package cn.calnovo.karaoke.container.migrations.predicate

interface Predicate
