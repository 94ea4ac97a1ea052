package com.zalrilia.mims;

import android.view.animation.Interpolator;

/*
 * Interpolator class that defines the amplitude and frequency 
 * of the rebounds of an animation
 * 
 */


public class MyBounceInterpolator implements Interpolator {

    // declaring fields 	
    private double mAmplitude = 1;
    private double mFrequency = 7;

    MyBounceInterpolator(double amplitude, double frequency) {

        // assigning values to private fields     	
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    //overriding the method in Interpolator class    
    @Override
    public float getInterpolation(float time) {
        // damped cosine: 1 - e^(-t/amplitude) * cos(frequency * t)
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }

}
