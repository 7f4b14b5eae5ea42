package com.brivolix.loveball.utils;

/** Platform image hook held by HelloZombieGame.imageUtil; no member is used. */
public interface ImageRelate {
}
