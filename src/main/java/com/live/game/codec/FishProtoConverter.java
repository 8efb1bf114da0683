/*
 * Turns fish-game protobuf payloads into plain bean objects, one static method per message type,
 * with no state kept between calls. Each method parses the raw bytes with the generated
 * PbLiveGameNewFish parser, creates a fresh bean, copies the message fields into it and returns
 * it. Only the first-bet index arrives as a byte array; all other payloads arrive as a ByteString.
 * A null payload and a payload the parser rejects both yield null, the second after printing the
 * stack trace, so a caller cannot tell them apart from the return value alone.
 */
package com.live.game.codec;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.live.game.model.bean.g1002.ExplosionFish;
import com.live.game.model.bean.g1002.FishDestroy;
import com.live.game.model.bean.g1002.FishErrorBalance;
import com.live.game.model.bean.g1002.FishInfo;
import com.live.game.model.bean.g1002.FishPopulation;
import com.live.game.model.bean.g1002.FishResult;
import com.live.game.model.bean.g1002.FirstBetIndex;
import com.live.game.model.protobuf.PbLiveGameNewFish;

import java.util.ArrayList;

/**
 * 游戏编解码
 */
public class FishProtoConverter {
    /**
     * Returns a bean holding just the first bet index, or null for null or unparseable input.
     */
    public static FirstBetIndex parseFirstBetIndex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameNewFish.FirstBetIndexMsg firstBetIndexMsg = PbLiveGameNewFish.FirstBetIndexMsg.parseFrom(bytes);
            FirstBetIndex fish = new FirstBetIndex();
            fish.firstBetIndex = firstBetIndexMsg.getFirstBetIndex();
            return fish;
        } catch (InvalidProtocolBufferException e) {
            // Malformed bytes end up here: the trace goes to standard error and control falls
            // through to the shared null return, the same pattern every parser in this class
            // follows.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unset fields arrive as protobuf default values, not as missing markers, so a FishInfo built
     * from an empty message still has both fields assigned.
     */
    public static FishInfo parseFishInfo(ByteString bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameNewFish.FishInfoMsg fishInfoMsg = PbLiveGameNewFish.FishInfoMsg.parseFrom(bytes);
            FishInfo fish = new FishInfo();
            fish.existTime = fishInfoMsg.getExistTime();
            fish.fishId = fishInfoMsg.getFishId();
            return fish;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies five scalars as sent; destroy and error are passed through without being checked or
     * interpreted here.
     */
    public static FishResult parseFishResult(ByteString bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameNewFish.FishResultMsg fishResultMsg = PbLiveGameNewFish.FishResultMsg.parseFrom(bytes);
            FishResult fish = new FishResult();
            fish.bonusPoint = fishResultMsg.getBonusPoint();
            fish.destroy = fishResultMsg.getDestroy();
            fish.error = fishResultMsg.getError();
            fish.odds = fishResultMsg.getOdds();
            fish.silverBalance = fishResultMsg.getSilverBalance();
            return fish;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the error, destroy and silverBalance subset that a fish result also carries, without
     * bonusPoint or odds.
     */
    public static FishDestroy parseFishDestroy(ByteString bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameNewFish.FishDestroyMsg fishDestroyMsg = PbLiveGameNewFish.FishDestroyMsg.parseFrom(bytes);
            FishDestroy fish = new FishDestroy();
            fish.error = fishDestroyMsg.getError();
            fish.destroy = fishDestroyMsg.getDestroy();
            fish.silverBalance = fishDestroyMsg.getSilverBalance();
            return fish;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static FishErrorBalance parseFishErrorBalance(ByteString bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameNewFish.FishErrorBalanceMsg fishErrorBalanceMsg = PbLiveGameNewFish.FishErrorBalanceMsg.parseFrom(bytes);
            FishErrorBalance fish = new FishErrorBalance();
            fish.error = fishErrorBalanceMsg.getError();
            fish.silverBalance = fishErrorBalanceMsg.getSilverBalance();
            return fish;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static FishPopulation parseFishPopulation(ByteString bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameNewFish.FishPopulationMsg fishPopulationMsg = PbLiveGameNewFish.FishPopulationMsg.parseFrom(bytes);
            FishPopulation fish = new FishPopulation();
            fish.existTime = fishPopulationMsg.getExistTime();
            fish.fishPopulationId = fishPopulationMsg.getFishPopulationId();
            fish.sharkOdds = fishPopulationMsg.getSharkOdds();
            return fish;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ExplosionFish parseExplosionFish(ByteString bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameNewFish.ExplosionFishMsg explosionFishMsg = PbLiveGameNewFish.ExplosionFishMsg.parseFrom(bytes);
            ExplosionFish fish = new ExplosionFish();
            fish.fishId = explosionFishMsg.getFishId();
            fish.existTime = explosionFishMsg.getExistTime();
            // canExplosionFishNum is copied as sent and is not compared with the length of the id
            // list built below.
            fish.canExplosionFishNum = explosionFishMsg.getCanExplosionFishNum();
            // The list is always allocated, so a message with no ids gives an empty list rather
            // than null.
            fish.canExplosionFishId = new ArrayList<>();
            for (int i = 0; i < explosionFishMsg.getCanExplosionFishIdCount(); i ++) {
                // Ids keep message order: repeated values 7 then 9 give the list [7, 9].
                fish.canExplosionFishId.add(explosionFishMsg.getCanExplosionFishId(i));
            }
            return fish;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }
}
